/*
 * Adapts a MapView to ViewpointSource by reading its visible area, scale and rotation, and by
 * raising each viewpoint change as an event that carries a snapshot request. Applying a request
 * validates it, fills a missing rotation, scale or center from the current view, builds a
 * Viewpoint and sets it, animated when a duration is given.
 */
package unnamed

import com.esri.apps.core.logWarning
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacyconcurrency.createCompletedListenableFuture
import com.esri.apps.legacyconcurrency.createFailedListenableFuture
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener
import unnamed.ViewpointSource.ViewpointRequest

class MapViewpointSource(private val mapView: MapView) : ViewpointSource {
  private val _viewpointChangedEvent = RaisableEventImpl<ViewpointRequest>()
  private val viewpointChangedEvent: Event<ViewpointRequest> = _viewpointChangedEvent.readOnlyEvent

  init {
    // The map view is the event sender, and the payload is a fresh snapshot of the current view.
    mapView.addViewpointChangedListener(ViewpointChangedListener {
      _viewpointChangedEvent.raise(mapView, createCurrentViewpoint())
    })
  }

  override val visibleArea: Polygon get() = mapView.visibleArea

  override val mapScale: Double get() = mapView.mapScale

  override val rotation: Double get() = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).rotation

  override fun applyViewpoint(viewpoint: ViewpointRequest): ListenableFuture<Boolean> {
    try {
      viewpoint.validateViewpoint()
    } catch (e: Throwable) {
      return createFailedListenableFuture(e)
    }

    // apply mutates the caller's request, so its rotation stays filled in afterwards.
    val vp = viewpoint.withDefaultRotation()

    val viewpoint = vp.toViewpoint()
    // With a duration, the animated setViewpointAsync future is returned. Without one, the view is
    // set at once and an already-completed true future is returned.
    return vp.durationSeconds?.let { duration ->
      mapView.setViewpointAsync(viewpoint, duration)
    } ?: run {
      val future = createCompletedListenableFuture(true)
      mapView.setViewpoint(viewpoint)
      future
    }
  }

  private fun ViewpointRequest.withDefaultRotation(): ViewpointRequest = apply {
    if (rotation == null) rotation = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).rotation
  }

  private fun ViewpointRequest.validateViewpoint() {
    // For example, extent plus scale fails the second check, while a request holding only rotation
    // passes.
    if (extent == null && scale == null && center == null && rotation == null) error("One of the following properties must be set: extent, scale, center, or rotation")
    if (extent != null && (scale != null || center != null)) error("Extent cannot be set in conjunction with scale or center")
  }

  private fun ViewpointRequest.toViewpoint(): Viewpoint {
    val scale = scale ?: mapScale

    // An extent wins and any scale or center is ignored, since validation has already ruled those
    // combinations out.
    extent?.let { extent ->
      return if (rotation != null)
        Viewpoint(extent, rotation!!)
      else
        Viewpoint(extent)
    }

    // A request with only rotation 45 keeps the current center and mapScale and turns to 45.
    val center = center ?: mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point

    return if (rotation != null)
      Viewpoint(center, scale, rotation!!)
    else
      Viewpoint(center, scale)
  }

  private fun createCurrentViewpoint(): ViewpointRequest = ViewpointRequest().apply {
    try {
      extent = visibleArea.extent
      scale = mapScale
      rotation = this@MapViewpointSource.rotation
    } catch (e: ArcGISRuntimeException) {
      // Fields set before the failing read are kept and the rest stay null, so a failing
      // visibleArea yields an empty request.
      logWarning(this, "createCurrentViewpoint:")
    }
  }
}
