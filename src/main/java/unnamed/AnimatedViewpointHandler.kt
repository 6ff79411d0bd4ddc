package unnamed

import com.esri.apps.commonruntime.geometry.expand
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Envelope

/**
 * An animated pan/zoom operation.
 * If a max scale is available and the request's geometry, displayed at that scale, fits inside the current
 * visible area, the viewpoint is centered on the geometry's center and its scale set to that max scale.
 * Otherwise the viewpoint's extent is set to the geometry's extent, expanded by [screenEdgeBuffer].
 * @param defaultMaxScale if no positive max scale is specified in the [ViewpointRequest], this value is used instead
 * @param screenEdgeBuffer factor by which the geometry's extent is expanded when the extent is set as the
 * final viewpoint.
 */
class AnimatedViewpointHandler @JvmOverloads constructor(
    private val defaultMaxScale: Double? = null,
    private val animationDurationSeconds: Float = 1f,
    private val screenEdgeBuffer: Double = 7.0/6.0
) : PanOperation {

    override fun show(
        request: ViewpointRequest,
        viewpointOwner: ViewpointSource
    ): ListenableFuture<Boolean> {
        // A null result always falls through to the extent branch, because without a scale there
        // is nothing to fit against.
        val maxScale = resolveMaxScale(request)

        return ViewpointSource.ViewpointRequest().run {
            // The same duration applies to both the center/scale and the extent branches.
            durationSeconds = animationDurationSeconds

            // Zoom to the max scale if the given geometry fits inside the view at that scale.
            // Otherwise, set the extent.
            if (maxScale != null && isRequestWithinView(request, viewpointOwner, maxScale)) {
                val extent = request.geometry.extent
                center = extent.center
                scale = maxScale
            } else {
                // The default buffer is 7/6 and is applied to the geometry's own extent.
                extent = getExpandedExtent(request)
            }
            //Perform the specified pan/zoom.
            viewpointOwner.applyViewpoint(this)

        }
    }

    /**
     * A request scale of zero or below counts as unset. defaultMaxScale is used as given, without
     * that check.
     */
    private fun resolveMaxScale(request: ViewpointRequest): Double? {
        // Take the request's maxScale, if it's set and greater than zero.
        return request.maxScale?.takeIf { it > 0 }
            ?: // Otherwise, use defaultMaxScale set in the constructor.
            defaultMaxScale
    }

    /**
     * True if the given [ViewpointRequest] could be displayed at the given [maxScale]
     * fully inside the current viewing area of [viewpointOwner].
     */
    private fun isRequestWithinView(
        request: ViewpointRequest,
        viewpointOwner: ViewpointSource,
        maxScale: Double
    ):  Boolean {
        val viewableExtent = viewpointOwner.visibleArea.extent
        val currentScale = viewpointOwner.mapScale
        val geometry = request.geometry

        // Example: the current scale is 10000 and maxScale is 2000, so the factor is 5. A
        // 100-unit-wide extent would then cover as much screen as a 500-unit extent does now, so
        // it fits only if the visible width is at least 500.
        val scaleFactor = currentScale / maxScale
        val geometryWidth = geometry.extent.width * scaleFactor

        val geometryIsContainedInViewableExtent =
            geometryWidth <= viewableExtent.width && geometry.extent.height * scaleFactor <= viewableExtent.height

        return geometryIsContainedInViewableExtent
    }

    private fun getExpandedExtent(request: ViewpointRequest): Envelope {
        val geometry = request.geometry
        return geometry.extent.expand(screenEdgeBuffer)
    }

}
