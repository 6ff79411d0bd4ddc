/*
 * Builds a tree of LayerContentItems from the map's operational layers for a bindable layer list,
 * with the top-level layers in reverse LayerList order. Each item's children, load status and
 * visibility are filled in only once its layer finishes loading, and then onLayerLoad is called.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.mapping.LayerList

class LayerListViewModel(
    operationalLayers: LayerList,
    val markupLayerCollection: MarkupLayerCollection?,
    initialMapScale: Double,
    onLayerLoad: ((LayerContentItem) -> Unit)?
) : BaseObservable() {
    @get:Bindable
    var mapScale: Double by bindable(BR.mapScale, initialMapScale)

    private fun addSubLayerContents(item: LayerContentItem) {

        val children = item.content.subLayerContents?.let {
            // Group-layer children are reversed to match the top-level reversal, while other
            // sublayers keep their order.
            if (item.isGroupLayer) {
                it.reversed()
            } else {
                it
            }
        }

        children?.forEach { child ->
            val childItem = LayerContentItem(child)
            item.addChild(childItem)
            // Recursion walks the full sublayer depth.
            addSubLayerContents(childItem)
        }
    }

    var layerContentItems: List<LayerContentItem> = operationalLayers.asSequence().map { content ->
        val item = LayerContentItem(content)

        content.addDoneLoadingListener {
            addSubLayerContents(item)
            item.loadStatus = content.loadStatus
            item.isVisible = content.isVisible
            onLayerLoad?.invoke(item)
        }

        item
    }.toList().reversed()
        private set
}
