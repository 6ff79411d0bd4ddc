/*
 * Wraps a layer content in an observable tree node for data binding, exposing its visibility, load
 * status and legend entries. Parent links are set only by addChild, and depth is recomputed from
 * them on each read. fetchLegendInfos first recurses into the children when the content has
 * sub-layer contents, then requests this node's legend asynchronously and publishes it through the
 * bindable property.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.layers.FeatureCollectionLayer
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.loadable.LoadStatus

class LayerContentItem(
    val content: LayerContent
) : BaseObservable() {
    private var parent: LayerContentItem? = null

    @Bindable var isVisible: Boolean = content.isVisible
        set(value) {
            // Pushes the value to the wrapped content first; the old field value is kept so the
            // notification carries both old and new.
            content.isVisible = value
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, value, BindingIds.isVisible)
        }
    /**
     * Content that is not a Layer has no load status of its own, so it starts as LOADED.
     */
    @get:Bindable var loadStatus by bindable(BindingIds.loadStatus, (content as? Layer)?.loadStatus ?: LoadStatus.LOADED)

    @Bindable var legendInfos : List<LegendInfo> = ArrayList()
        set(value) {
            field = value
            notifyPropertyChanged(BindingIds.legendInfos)
        }

    /**
     * The root is 0, and each level adds one, so a grandchild of the root gives 0 + 1 + 1 = 2.
     */
    val depth : Int
        get() = parent?.depth?.plus(1) ?: 0

    val isGroupLayer: Boolean
        get() = content is GroupLayer || content is FeatureCollectionLayer

    private val _childList = ArrayList<LayerContentItem>()

    /**
     * Returns a copy, so callers cannot change the list that addChild fills.
     */
    fun getChildren(): List<LayerContentItem> = _childList.toList()

    fun addChild(layerContentItem: LayerContentItem) {
        _childList.add(layerContentItem)
        layerContentItem.parent = this
    }

    fun fetchLegendInfos() {
        val contentIsGroup = content.subLayerContents.isNotEmpty()
        // If the content has sub-layer contents, fetch legend info for child items.
        if (contentIsGroup) {
            _childList.forEach { it.fetchLegendInfos() }
        }

        // Fetch legend info for this layer.
        content.fetchLegendInfosAsync().addCallback { legendList ->
            legendList?.let { legendInfos = it }
        }
    }

}
