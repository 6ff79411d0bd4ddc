package unnamed

import androidx.databinding.Bindable
import androidx.databinding.Observable

import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel
import com.esri.arcgisruntime.layers.FeatureCollectionLayer
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.loadable.LoadStatus

/**
 * View model contains all legends or empty state if no any. Legend items are built when activated and rebuilt when
 * observed layer properties change.
 *
 * @property onDeactivatedCallback Callback that will be executed when LegendListViewModel becomes inactive.
 */
class LegendListViewModel(
  private val resourceProvider: ResourceProvider,
  private val layersHelper: LayerListViewModel,
  private val onDeactivatedCallback: (() -> Unit)?
) : ViewModel(R.layout.eaf_legends_view_model),
  ActivateListener {

  @Bindable
  var scrollPosition = 0
    set(value) {
      field = value
      notifyPropertyChanged(BR.scrollPosition)
    }
  private val scrollViewId =
    R.id.eaf_legends_recycler_view

  @get:Bindable
  var legendItemViewModelsFlatList by bindable<List<ViewModel>>(BR.legendItemViewModelsFlatList, listOf())

  @get:Bindable
  val emptyStateViewModel = EmptyStateViewModel()

  private val callback = object : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
      when (propertyId) {
        // Observe children layers content items load status, also observe current observable layer.
        BR.loadStatus -> observeLayerItem(observable as LayerContentItem)
        // Any change to legend infos, visibility or map scale rebuilds the whole flat list.
        BR.legendInfos, BR.isVisible, BR.mapScale -> rebuildLegendItems()
      }
    }
  }

  init {
    observeLayers()
  }

  private fun observeLayers() {
    // Observe load status changes for children layers content items. Also observe changes for visibility and legendInfo
    // properties when legend info can be initialized.
    layersHelper.layerContentItems.forEach {
      // Loaded items are hooked up together with their children now; other items get only the
      // callback, and their children are hooked up once loadStatus changes.
      if (it.loadStatus == LoadStatus.LOADED) observeLayerItem(it) else it.addOnPropertyChangedCallback(callback)
    }

    // Observe map scale bindable field.
    layersHelper.addOnPropertyChangedCallback(callback)
  }

  private fun observeLayerItem(layerItem: LayerContentItem) {
    layerItem.addOnPropertyChangedCallback(callback)

    // Observe load status changes for children layers content items.
    layerItem.getChildren().forEach(::observeLayerItem)
  }

  private fun stopObservingLayerItem(layerItem: LayerContentItem) {
    layerItem.removeOnPropertyChangedCallback(callback)
    layerItem.getChildren().forEach(::stopObservingLayerItem)
  }

  fun resetScrollPosition() {
    scrollPosition = 0
  }

  private fun rebuildLegendItems() {
    val legendItemViewModels: ArrayList<ViewModel> = arrayListOf()
    collectLegendItems(layersHelper.layerContentItems, legendItemViewModels)

    legendItemViewModelsFlatList = legendItemViewModels

    updateEmptyState()
  }

  private fun collectLegendItems(layers: List<LayerContentItem>, items: ArrayList<ViewModel>) {
    layers.asSequence()
      .filter {
        // A layer failing these checks hides its whole subtree, since its children are only
        // reached below.
        it.content.canShowInLegend() &&
          it.content.isVisible() &&
          (it.content.isVisibleAtScale(layersHelper.mapScale))
      }
      .forEach {
        // Group and feature collection layers add no header or items of their own, but their
        // children are still collected.
        if (it.content !is GroupLayer && it.content !is FeatureCollectionLayer && it.legendInfos.isNotEmpty()) {
          // The second argument is false only for the first header in the list.
          items.add(LayersHeaderViewModel(it.content.name, items.size != 0))
          items.addAll(it.legendInfos.map { LegendItemViewModel(it) })
        }

        collectLegendItems(it.getChildren(), items)
      }
  }

  private fun updateEmptyState() {
    // An empty list sets only the message; otherwise both title and message are cleared.
    if (legendItemViewModelsFlatList.isEmpty()) {
      emptyStateViewModel.message = resourceProvider.getString(R.string.eaf_no_legends_to_show)
    } else {
      emptyStateViewModel.title = ""
      emptyStateViewModel.message = ""
    }
  }

  override fun onActivated() {
    // Rebuild on each activation so the list matches the current layers and scale.
    observeLayers()
    rebuildLegendItems()
  }

  override fun onDeactivated() {
    layersHelper.layerContentItems.forEach(::stopObservingLayerItem)
    layersHelper.removeOnPropertyChangedCallback(callback)
    onDeactivatedCallback?.invoke()
  }
}
