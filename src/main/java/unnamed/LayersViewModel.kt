/*
 * Builds the layer list shown in the panel: markup groups that have graphics and map layers from
 * layersHelper become row view models, which buildFlatList flattens under section headers into
 * layerItemViewModelsFlatList. All map rows and sublayer rows share one callback, so a visibility
 * or load-status change on any of them rebuilds the whole flat list; a load-status change first
 * attaches that row's sublayers. Each new flat list also refreshes the empty-state message.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.databinding.Observable
import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.loadable.LoadStatus

/**
 * ViewModel for a list of layer items (individual layers or top-level layer headers).
 */
class LayersViewModel(
    private val resourceProvider: ResourceProvider,
    private val layersHelper: LayerListViewModel,
    private val layerSelectionListener: ResultListener,
    private val onDeactivatedCallback: (() -> Unit)?
) : ViewModel(R.layout.eaf_layers_view_model), ActivateListener {

    private val emptyStateViewModel = EmptyStateViewModel()

    private val scrollViewId = R.id.eaf_layers_recycler_view

    /**
     * Top-level map rows only; sublayer rows hang off each row's childLayers.
     */
    private val mapLayerItemViewModels = mutableListOf<LayerItemViewModel2>()
    private val markupLayerItemViewModels = mutableListOf<MarkupLayerItemViewModel>()

    /**
     * Setting this notifies the binding, which is how scrollToTop returns the list to the start.
     */
    var scrollPosition: Int = 0
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.scrollPosition)
        }

    @Bindable
    fun getEmptyStateViewModel(): EmptyStateViewModel {
        return emptyStateViewModel
    }

    @Bindable
    var layerItemViewModelsFlatList: List<ViewModel> = emptyList()
        set(allLayerItemViewModels) {
            field = allLayerItemViewModels

            updateEmptyState()

            notifyPropertyChanged(BR.layerItemViewModelsFlatList)
        }

    override fun onActivated() {
    }

    override fun onDeactivated() {
        onDeactivatedCallback?.invoke()
    }

    fun scrollToTop() {
        scrollPosition = 0
    }

    private fun populateMarkupLayers() {
        layersHelper.markupLayerCollection?.apply {
            // Null entries and layers whose overlay has no graphics get no row.
            val markupLayerItems = layers
                    // Only consider layers that have graphics
                    .filter { it?.overlay?.graphics?.any() ?: false }

            markupLayerItemViewModels.addAll(
                    markupLayerItems.map { markupLayer ->
                        MarkupLayerItemViewModel(
                                markupLayer,
                                layerSelectionListener
                        )
                    }
            )
        }
    }

    private fun populateMapLayers() {
        for (layerContentItem in layersHelper.layerContentItems) {
            val layerItemViewModel = LayerItemViewModel2(layerContentItem, layerSelectionListener)
            // If it is loaded, add child layers/sublayers
            if (layerItemViewModel.loadStatus == LoadStatus.LOADED) {
                // Layers that are not loaded yet get their sublayers later, when the callback sees
                // their loadStatus change.
                addSubLayers(layerItemViewModel)
            }
            layerItemViewModel.addOnPropertyChangedCallback(layerItemViewModelPropertyChangedCallback)

            mapLayerItemViewModels.add(layerItemViewModel)
        }
    }

    /**
     * Example: two markup rows and one visible map layer with two children give seven entries:
     * markup header, two markup rows, map header, the layer, then both children.
     */
    private fun buildFlatList() {
        val allLayersFlatList = arrayListOf<ViewModel>()

        val markupGroupAdded = if (markupLayerItemViewModels.any()) {
            val headerText = EsriAppContextProvider.getContext().getString(R.string.eaf_my_markup_layers)
            allLayersFlatList.add(LayersHeaderViewModel(headerText))
            allLayersFlatList.addAll(markupLayerItemViewModels)
            true
        } else {
            false
        }

        if (mapLayerItemViewModels.any()) {
            val headerText = EsriAppContextProvider.getContext().getString(R.string.eaf_map_layers)
            // markupGroupAdded tells the map header whether a markup section sits above it.
            allLayersFlatList.add(LayersHeaderViewModel(headerText, markupGroupAdded))
            flattenLayers(allLayersFlatList, mapLayerItemViewModels)
        }

        layerItemViewModelsFlatList = allLayersFlatList
    }

    private fun flattenLayers(list: ArrayList<ViewModel>, root: List<LayerItemViewModel2>) {
        for (item in root) {
            list.add(item)
            // Only visible rows are descended into, so every level under a hidden row is left out.
            if (item.isVisible) {
                flattenLayers(list, item.childLayers)
            }
        }
    }

    private fun addSubLayers(parent: LayerItemViewModel2) {
        val layerContentItem = parent.layerContentItem
        var subLayers: List<LayerContent>? = layerContentItem.content.subLayerContents
        // Reverse the sub layer list for group layers.
        if (layerContentItem.isGroupLayer) {
            // Group layers list their sublayers in reverse; other layers keep the order of
            // subLayerContents.
            subLayers = subLayers?.reversed()
        }
        subLayers?.apply {
            forEach {
                val subLayerItem = LayerContentItem(it)
                val subLayerViewModel = LayerItemViewModel2(subLayerItem, layerSelectionListener)
                subLayerViewModel.addOnPropertyChangedCallback(layerItemViewModelPropertyChangedCallback)
                // Recursing before attaching builds each subtree depth-first; each sublayer gets
                // its own LayerContentItem, registered as a child of the parent's item.
                addSubLayers(subLayerViewModel)
                parent.layerContentItem.addChild(subLayerItem)
                parent.childLayers.add(subLayerViewModel)
            }
        }
    }

    /**
     * Declared above the init block so it is already assigned when populateMapLayers and
     * addSubLayers register it, since Kotlin runs initializers in declaration order.
     */
    private val layerItemViewModelPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override
        fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (propertyId == BR.loadStatus) {
                val layerItemViewModel = sender as LayerItemViewModel2
                addSubLayers(layerItemViewModel)
                buildFlatList()
            } else if (propertyId == BR.visible) {
                buildFlatList()
            }
        }
    }

    /**
     * Markup rows are collected first, then map rows, and only then is the flat list built from
     * both.
     */
    init {
        populateMarkupLayers()
        populateMapLayers()
        buildFlatList()
    }

    private fun updateEmptyState() {
        if (layerItemViewModelsFlatList.isEmpty()) {
            emptyStateViewModel.message =
                    resourceProvider.getString(R.string.eaf_no_layers_to_show)

        } else {
            // Title and message are both cleared when rows exist; the empty branch sets only the
            // message.
            emptyStateViewModel.title = ""
            emptyStateViewModel.message = ""
        }
    }
}
