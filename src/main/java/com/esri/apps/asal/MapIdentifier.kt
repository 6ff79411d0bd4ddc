package com.esri.apps.asal

import android.graphics.Point
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult

/**
 * Finds the elements of a map at a screen point; the tolerance is in pixels.
 */
interface MapIdentifier {
    fun identifyLayer(layer: Layer, screenPoint: Point, tolerance: Double, returnPopupsOnly: Boolean,
                      maximumResults: Int): ListenableFuture<IdentifyLayerResult>

    fun identifyGraphicsOverlays(screenPoint: Point, tolerance: Double, returnPopupsOnly: Boolean,
                                 maximumResults: Int): ListenableFuture<List<IdentifyGraphicsOverlayResult>>
}
