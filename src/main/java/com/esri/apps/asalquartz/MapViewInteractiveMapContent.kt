/*
 * Adapts a MapView to InteractiveMapContent by exposing its graphics overlays and its map's
 * operational layers, returning a new empty list when either is null.
 */
package com.esri.apps.asalquartz

import com.esri.apps.asal.InteractiveMapContent
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView

class MapViewInteractiveMapContent(mapView: MapView? = null) : InteractiveMapContent {

    /**
     * Must be assigned, through the constructor or directly, before either getter runs, or reading
     * it throws.
     */
    lateinit var mapView: MapView

    init {
        if (mapView != null) {
            this.mapView = mapView
        }
    }

    override fun getGraphicsOverlays(): MutableList<GraphicsOverlay> {
        return mapView.graphicsOverlays ?: mutableListOf()
    }

    override fun getLayers(): MutableList<Layer> {
        return mapView.map?.operationalLayers ?: mutableListOf()
    }
}
