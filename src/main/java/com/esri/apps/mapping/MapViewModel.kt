package com.esri.apps.mapping

import android.view.MotionEvent
import com.esri.apps.asal.geometry.Polygon
import com.esri.apps.asal.mapping.Viewpoint as MapViewpoint
import com.esri.apps.asalquartz.MapViewInteractiveMap
import com.esri.apps.event.Event
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView

/**
 * A map shown in the map view of the map_view_model layout. Settings made before the view is bound
 * are applied when it is; the location display, visible area and current viewpoint need a bound view.
 */
class MapViewModel(val map: ArcGISMap, private val interactiveMap: MapViewInteractiveMap) : ViewModel(R.layout.map_view_model) {

    /** Each is handed the map view when it is bound and null when it is unbound. */
    var mapViewReceivers: List<MapViewReceiver> = emptyList()

    var attributionTextVisible = true
        set(value) {
            field = value
            mapView?.isAttributionTextVisible = value
        }

    var isMagnifierEnabled = true
        set(value) {
            field = value
            mapView?.isMagnifierEnabled = value
        }

    val touchListener = TouchListener()

    val viewpointChangedEvent: Event<MapViewpoint> get() = interactiveMap.viewpointChangedEvent

    private var mapView: MapView? = null
    private var pendingViewpoint: Viewpoint? = null
    private var insetTop = 0.0
    private var insetBottom = 0.0

    val locationDisplay: LocationDisplay get() = checkNotNull(mapView) { "No map view bound" }.locationDisplay

    val visibleArea: Polygon get() = checkNotNull(interactiveMap.visibleArea) { "No map view bound" }

    val currentViewpoint: Viewpoint
        get() = checkNotNull(mapView) { "No map view bound" }.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)

    fun setViewpoint(viewpoint: Viewpoint, animated: Boolean) {
        val mapView = mapView ?: return run { pendingViewpoint = viewpoint }
        if (animated) mapView.setViewpointAsync(viewpoint) else mapView.setViewpoint(viewpoint)
    }

    fun setInsetTop(inset: Int) {
        insetTop = inset.toDouble()
        mapView?.setViewInsetTop(insetTop)
    }

    fun setInsetBottom(inset: Int) {
        insetBottom = inset.toDouble()
        mapView?.setViewInsetBottom(insetBottom)
    }

    /** Called by the binding with its map view, or null when the view goes away. */
    fun bind(view: MapView?) {
        if (view === mapView) return
        mapView?.map = null
        mapView = view
        interactiveMap.mapView = view
        view?.apply {
            map = this@MapViewModel.map
            isAttributionTextVisible = attributionTextVisible
            isMagnifierEnabled = this@MapViewModel.isMagnifierEnabled
            setViewInsetTop(insetTop)
            setViewInsetBottom(insetBottom)
            setOnTouchListener(touchListener.createListener(this))
            pendingViewpoint?.let { setViewpoint(it) }
            pendingViewpoint = null
        }
        mapViewReceivers.forEach { it.mapView = view }
    }

    /** The gestures the map view answers to. */
    class TouchListener {
        val rotateDelegate = GestureDelegate()

        internal fun createListener(mapView: MapView) = object : DefaultMapViewOnTouchListener(mapView.context, mapView) {
            override fun onRotate(event: MotionEvent, rotationAngle: Double) =
                if (rotateDelegate.isEnabled) super.onRotate(event, rotationAngle) else true
        }
    }

    class GestureDelegate {
        var isEnabled = true
    }
}
