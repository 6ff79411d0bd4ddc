/*
 * Answers identify requests by passing each one straight to the held map view's asynchronous
 * identify calls and returning their futures unchanged. The screen point, tolerance, popup-only
 * flag and result limit go through as given.
 */
package com.esri.apps.asalquartz

import android.graphics.Point
import com.esri.apps.asal.MapIdentifier
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.MapView

class MapViewMapIdentifier(private val mapView: MapView) : MapIdentifier {

    override fun identifyLayer(layer: Layer, screenPoint: Point, tolerance: Double, returnPopupsOnly: Boolean, maximumResults: Int) =
        mapView.identifyLayerAsync(layer, screenPoint, tolerance, returnPopupsOnly, maximumResults)

    override fun identifyGraphicsOverlays(screenPoint: Point, tolerance: Double, returnPopupsOnly: Boolean, maximumResults: Int) =
        mapView.identifyGraphicsOverlaysAsync(screenPoint, tolerance, returnPopupsOnly, maximumResults)
}
