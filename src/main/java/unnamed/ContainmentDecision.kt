package unnamed

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine

/**
 * An implementation of [ViewpointDecision] that applies when both the geometry and
 * viewpoint geometry of the new viewpoint request are contained within (or *intersect with*,
 * as configured) the [ViewpointSource]'s visible area.
 */
class ContainmentDecision(
    private val allowPartialContainment: Boolean = true
) : ViewpointDecision {
    override fun isApplicable(request: ViewpointRequest, viewpointOwner: ViewpointSource): Boolean {
        val visibleArea = viewpointOwner.visibleArea

        // Project the request's geometry and check it against the visible area.
        val sr = visibleArea.spatialReference
        // If the geometry cannot be projected into the visible area's spatial reference, the
        // decision does not apply.
        val viewpointGeometry = request.geometry.project(sr)
            ?: return false
        // The request geometry and the viewpoint target must both pass; either one failing rejects
        // the request.
        if (!contains(visibleArea, viewpointGeometry)) {
            return false
        }

        // Project the viewpoint's target geometry and check it against the visible area.
        val viewpointTargetGeometry = request.viewpoint.targetGeometry.project(sr)
            ?: return false
        if (!contains(visibleArea, viewpointTargetGeometry)) {
            return false
        }

        return true
    }

    /**
     * Returns whether the [targetGeometry] is entirely within, or intersects, the
     * [containingGeometry], as configured.
     */
    private fun contains(containingGeometry: Geometry, targetGeometry: Geometry): Boolean {
        // The test runs on a densified copy of the target geometry.
        val densifiedTargetGeometry = GeometryUtils.densifyCurves(targetGeometry)

        // By default, touching the visible area is enough; with false, the target must lie fully
        // inside.
        return if (allowPartialContainment) {
            GeometryEngine.intersects(containingGeometry, densifiedTargetGeometry)
        } else {
            GeometryUtils.containsGeometry(containingGeometry, densifiedTargetGeometry)
        }
    }
}
