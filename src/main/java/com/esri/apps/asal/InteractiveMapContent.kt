package com.esri.apps.asal

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

/**
 * The layers and graphics overlays a map shows, for identifying what lies under a touch.
 */
interface InteractiveMapContent {
    fun getLayers(): MutableList<Layer>

    fun getGraphicsOverlays(): MutableList<GraphicsOverlay>
}
