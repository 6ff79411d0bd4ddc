/*
 * Bridges a runtime map view to app-level viewpoint events and its visible area. Assigning mapView
 * moves one shared listener from the old view to the new one, so at most one view feeds the event
 * at a time. On each change the listener reads the current center-and-scale viewpoint and raises
 * it wrapped as an app viewpoint.
 */
package com.esri.apps.asalquartz

import com.esri.apps.asal.geometry.Polygon
import com.esri.apps.asal.mapping.Viewpoint
import com.esri.apps.asalquartz.geometry.AndroidQuartzPolygon
import com.esri.apps.asalquartz.mapping.AndroidQuartzViewpoint
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener
import com.esri.arcgisruntime.mapping.Viewpoint as QuartzViewpoint

/**
 * The visible area and viewpoint changes of a map view. Until a view is set there is no visible
 * area, and no changes are raised.
 */
class MapViewInteractiveMap {

    private val _viewpointChangedEvent = RaisableEventImpl<Viewpoint>()
    val viewpointChangedEvent: Event<Viewpoint> = _viewpointChangedEvent.readOnlyEvent

    /**
     * Reads mapView when the change arrives, so nothing is raised if the view has been cleared.
     */
    private val viewpointChangedListener = ViewpointChangedListener {
        mapView?.let { _viewpointChangedEvent.raise(this, AndroidQuartzViewpoint(it.getCurrentViewpoint(QuartzViewpoint.Type.CENTER_AND_SCALE))) }
    }

    var mapView: MapView? = null
        set(value) {
            // Detaching from the previous view first keeps a replaced view from raising events
            // through the shared listener.
            field?.removeViewpointChangedListener(viewpointChangedListener)
            field = value
            value?.addViewpointChangedListener(viewpointChangedListener)
        }

    /**
     * Null when no view is set or the view reports no visible area.
     */
    val visibleArea: Polygon? get() = mapView?.visibleArea?.let(::AndroidQuartzPolygon)
}
