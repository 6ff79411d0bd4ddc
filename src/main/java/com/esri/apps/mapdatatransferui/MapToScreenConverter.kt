package com.esri.apps.mapdatatransferui

import android.graphics.Point
import android.graphics.Rect
import com.esri.apps.mapping.MapViewReceiver
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import kotlin.math.abs

/** Converts between map extents and screen rects of the bound map view. */
internal class MapToScreenConverter : MapViewReceiver {

    override var mapView: MapView? = null

    /** The screen point at the center of the map's visible area, which the view's insets move. */
    fun getVisibleAreaScreenCenter(): Point? {
        val mapView = mapView ?: return null
        val center = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)?.targetGeometry as? com.esri.arcgisruntime.geometry.Point ?: return null
        return mapView.locationToScreen(center)
    }

    /** The screen rect covering [extent], centered on [screenCenter] when one is given. */
    fun convertMapExtentToScreenRect(extent: Envelope?, screenCenter: Point?): Rect? {
        val mapView = mapView ?: return null
        if (extent == null) return null
        val sr = extent.spatialReference
        val min = mapView.locationToScreen(com.esri.arcgisruntime.geometry.Point(extent.xMin, extent.yMin, sr)) ?: return null
        val max = mapView.locationToScreen(com.esri.arcgisruntime.geometry.Point(extent.xMax, extent.yMax, sr)) ?: return null
        if (screenCenter == null) {
            return Rect(minOf(min.x, max.x), minOf(min.y, max.y), maxOf(min.x, max.x), maxOf(min.y, max.y))
        }
        val halfWidth = abs(max.x - min.x) / 2
        val halfHeight = abs(max.y - min.y) / 2
        return Rect(screenCenter.x - halfWidth, screenCenter.y - halfHeight, screenCenter.x + halfWidth, screenCenter.y + halfHeight)
    }
}
