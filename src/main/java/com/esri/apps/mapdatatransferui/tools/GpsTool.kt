/*
 * Centres the map on the device's location. Invoking it reads the map location and the current
 * target scale from the MapViewModel, builds a Viewpoint from them and passes it back. It stops
 * silently if either value is missing.
 */
package com.esri.apps.mapdatatransferui.tools

import com.esri.apps.mapping.MapViewModel
import com.esri.apps.mvvm.BaseObservable
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import kotlin.math.min

class GpsTool(private val mapViewModel: MapViewModel): BaseObservable() {

    operator fun invoke() {
        val position: Point = mapViewModel.locationDisplay.mapLocation ?: return

        val scale = getZoomToScale() ?: return

        val viewpoint = Viewpoint(position, scale)
        mapViewModel.setViewpoint(viewpoint, true)
    }

    // Zooms in to at most the default scale, keeping the current scale if it is closer
    private fun getZoomToScale(): Double? {
        val currentScale = mapViewModel.currentViewpoint.targetScale
        if (currentScale.isNaN()) {
            return null
        }

        // With a current scale of 20000 this returns 5000, and with 2000 it keeps 2000.
        return min(currentScale, DEFAULT_ZOOM_SCALE)
    }

    companion object {
        private const val DEFAULT_ZOOM_SCALE = 5000.0
    }
}
