/*
 * Builds a LayerListViewModel over the operational and markup layers, with a lambda calling
 * fetchLegendInfos on its argument, and keeps its mapScale updated from each scale-change event.
 */
package unnamed

import com.esri.apps.event.Event
import com.esri.arcgisruntime.mapping.LayerList

class LayersHelperFactory {

    fun createLayersHelper(operationalLayers: LayerList,
                           markupLayerCollection: MarkupLayerCollection?,
                           mapScale: Double,
                           mapScaleChangedEvent: Event<Double>
    ) : LayerListViewModel {
        val layersHelper = LayerListViewModel(operationalLayers, markupLayerCollection, mapScale) { it.fetchLegendInfos() }
        mapScaleChangedEvent.subscribe { _, scale ->
            layersHelper.mapScale = scale
        }
        return layersHelper
    }
}
