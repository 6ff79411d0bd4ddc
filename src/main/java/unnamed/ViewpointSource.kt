package unnamed

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon

interface ViewpointSource {
  /**
   * Every field is optional, but at least one of extent, scale, center or rotation must be set. An
   * extent excludes scale and center.
   */
  class ViewpointRequest {
    var extent: Envelope? = null
    var scale: Double? = null
    var center: Point? = null
    var rotation: Double? = null
    /**
     * Null applies the viewpoint immediately; otherwise the change animates over this many
     * seconds.
     */
    var durationSeconds: Float? = null
  }

  val visibleArea: Polygon
  val mapScale: Double
  val rotation: Double
  /**
   * Sets the map view to the requested [ViewpointRequest]. If no rotation is set, the current
   * rotation is used. An extent cannot be combined with a center or a scale.
   *
   * @return a future that completes when the viewpoint has been set
   */
  fun applyViewpoint(viewpoint: ViewpointRequest): ListenableFuture<Boolean>
}
