/*
 * Adds read-only views over an ArcGISMap's basemap and operational layers, and a suspend step that
 * limits the map's scale range. The tile-layer properties filter the layers by type, listing
 * basemap entries before operational ones. constrainMinMaxScalesToBaseLayers gathers every basemap
 * layer, including those inside group layers, waits for each to load, and sets the map's scales
 * from the layers that reached LOADED.
 */
package com.esri.apps.commonruntime.map

import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.commonruntime.webmap.ApplicationProperties
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap

val ArcGISMap?.applicationProperties: ApplicationProperties?
    get() = ApplicationProperties.fromMap(this)

val ArcGISMap.fullExtent: Geometry?
    get() {
        // The base-layer extent is computed first and passed as the starting value for the
        // operational layers.
        var fullExtent = basemap.baseLayers.calculateFullExtent(null)
        fullExtent = operationalLayers.calculateFullExtent(fullExtent)
        return fullExtent
    }


val ArcGISMap.rasterTileLayers: Collection<ArcGISTiledLayer>
    get() = basemap.baseLayers.filterIsInstance<ArcGISTiledLayer>() +
            operationalLayers.filterIsInstance<ArcGISTiledLayer>()

val ArcGISMap.vectorTileLayers: Collection<ArcGISVectorTiledLayer>
    get() = basemap.baseLayers.filterIsInstance<ArcGISVectorTiledLayer>() +
            operationalLayers.filterIsInstance<ArcGISVectorTiledLayer>()

val ArcGISMap.operationalRasterTileLayers: Collection<ArcGISTiledLayer>
    get() = operationalLayers.filterIsInstance<ArcGISTiledLayer>()

val ArcGISMap.operationalVectorTileLayers: Collection<ArcGISVectorTiledLayer>
    get() = operationalLayers.filterIsInstance<ArcGISVectorTiledLayer>()

val ArcGISMap.operationalTileLayers: Collection<Layer>
    get() = operationalRasterTileLayers + operationalVectorTileLayers

suspend fun ArcGISMap.constrainMinMaxScalesToBaseLayers() {
    val layers = allBasemapLayers
    // Layers must finish loading before their scales are read. The next filter drops layers that
    // failed to load, so their scales are ignored.
    loadLayers(layers)
    val loadedLayers = layers.filter { it.loadStatus == LoadStatus.LOADED }
    minScale = getMinScale(loadedLayers)
    maxScale = getMaxScale(loadedLayers)
}

val ArcGISMap.allBasemapLayers: Collection<Layer>
    get() {
        // The set keeps a layer that is reached twice through nested groups from being listed
        // twice.
        val allLayers = mutableSetOf<Layer>()
        addLayersRecursive(basemap.baseLayers, allLayers)
        return allLayers
    }

private fun addLayersRecursive(sourceLayers: List<Layer>, foundLayers: MutableCollection<Layer>) {
    for (layer in sourceLayers) {
        foundLayers.add(layer)
        if (layer is GroupLayer) {
            addLayersRecursive(layer.layers, foundLayers)
        }
    }
}

private suspend fun loadLayers(layers: Collection<Layer>) {
    layers.forEach { it.awaitLoad() }
}

private fun getMinScale(layers: Collection<Layer>): Double {
    val maxLayerRes = layers.maxByOrNull { it.minScale }
    val value = maxLayerRes?.minScale
    // Takes the largest minScale: for example, 1e6 and 5e5 give 1e6. No layers, or a result of 0
    // or less, gives Double.MAX_VALUE.
    return if (value == null || value <= 0) Double.MAX_VALUE
    else value
}

private fun getMaxScale(layers: Collection<Layer>): Double {
    val minLayerRes = layers.minByOrNull { it.maxScale }
    val value = minLayerRes?.maxScale
    // Takes the smallest maxScale: for example, 1000 and 0 give 0, which becomes Double.MIN_VALUE,
    // the smallest positive double.
    return if (value == null || value <= 0) Double.MIN_VALUE
    else value
}
