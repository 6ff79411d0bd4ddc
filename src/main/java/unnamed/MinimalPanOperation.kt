/*
 * Pans just far enough to bring a target geometry inside the visible area, a margin away from the
 * edges, without setting a scale. show() measures the short side of the visible area and shrinks
 * that area inward by a fraction of it. It then shifts the visible area's label point by the
 * vector from the shrunken area's nearest point to the target point closest to that label point.
 * If any step of that calculation throws, a simpler center taken from the target geometry alone is
 * used instead.
 */
package unnamed

import android.util.Log
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.ProximityResult
import kotlin.math.min

/**
 * The default ratio is one sixth, so the margin is one sixth of the shorter visible edge.
 */
class MinimalPanOperation(private val distanceFromEdgeRatio: Double = 0.16666666666666666,
                          private val animationDuration: Float? = null): PanOperation {

    override fun show(request: ViewpointRequest, viewpointOwner: ViewpointSource): ListenableFuture<Boolean> {
        Log.d(TAG, "show()")

        val edgeDistance = computeEdgeDistance(viewpointOwner.visibleArea, viewpointOwner.rotation)
        // Negated so the buffer shrinks the area instead of growing it; e.g. a 600-unit short edge
        // and ratio 1/6 give -100, pulling every side in by 100.
        val bufferDistance = -1 * distanceFromEdgeRatio * edgeDistance

        // shrink the visible area inwards so the target ends up away from the edges
        val edgeBufferArea = GeometryEngine.buffer(viewpointOwner.visibleArea, bufferDistance)

        // Any Throwable, including a failed cast of a projection result to Point, switches to the
        // fallback.
        val center = try {
            viewpointOwner.visibleArea.computeOffsetCenter(request.geometry, edgeBufferArea)
        } catch (t: Throwable) {
            Log.d(TAG, "Error getting offset center, falling back to backup calculation")
            findFallbackCenter(request.geometry)
        }

        val viewpointRequest = ViewpointSource.ViewpointRequest()
        viewpointRequest.center = center
        viewpointRequest.durationSeconds = animationDuration

        return viewpointOwner.applyViewpoint(viewpointRequest)
    }

    private fun computeEdgeDistance(polygon: Polygon, rotation: Double): Double {
        // When the view is rotated, the axis-aligned extent is larger than the visible rectangle,
        // so side lengths are measured from the polygon's own edges instead.
        if (rotation != 0.0 && !polygon.isEmpty) {
            val parts = polygon.parts
            val numPoints = parts.partsAsPoints.count()
            // The count covers points in all parts, while the edges below are read from part 0
            // only.
            if (numPoints == 4) {
                // handle a rotated four-point polygon, which uses its first two edges
                // (points 0-1 and 1-2) to get the proper screen-oriented edge distances
                val points = polygon.parts[0].points
                val edge1Distance = GeometryEngine.distanceBetween(points.elementAt(0), points.elementAt(1))
                val edge2Distance = GeometryEngine.distanceBetween(points.elementAt(1), points.elementAt(2))
                // E.g. a rotated 800 by 600 rectangle gives 600.
                return min(edge1Distance, edge2Distance)
            }

        }

        // in all other cases, just use the smaller side of the polygon's extent
        return min(polygon.extent.width, polygon.extent.height)

    }

    companion object {
        private const val TAG = "MinimalPanOperation"
    }

    /**
     * With the label point at (0, 0), the target's nearest point at (500, 0) and the shrunken
     * area's nearest point to that at (400, 0), the offset is (100, 0) and the new center is (100,
     * 0), moving the view by that offset.
     */
    private fun Polygon.computeOffsetCenter(geometry: Geometry, edgeBufferArea: Geometry): Point {
        val currentLabelPoint = GeometryEngine.labelPoint(this)

        val nearestPoint = findNearestCoordinate(currentLabelPoint, geometry)
        val nearestEdgePoint = findNearestEdgeCoordinate(nearestPoint, edgeBufferArea)

        val (xDiff, yDiff) = computeOffset(nearestPoint, nearestEdgePoint)

        return Point(currentLabelPoint.x + xDiff, currentLabelPoint.y + yDiff, spatialReference)
    }

    private fun findNearestCoordinate(currentLabelPoint: Point, geometry: Geometry): ProximityResult {
        // Projected into the target's spatial reference so nearestCoordinate compares coordinates
        // in one system.
        val labelPointProjection = currentLabelPoint.project(geometry.spatialReference) as Point
        return GeometryEngine.nearestCoordinate(geometry, labelPointProjection)
    }

    private fun findNearestEdgeCoordinate(nearestPoint: ProximityResult, edgeBufferArea: Geometry): ProximityResult {
        val nearestPointProjection = nearestPoint.coordinate.project(edgeBufferArea.spatialReference) as Point
        return GeometryEngine.nearestCoordinate(edgeBufferArea, nearestPointProjection)
    }

    private fun computeOffset(nearestPoint: ProximityResult, nearestEdgePoint: ProximityResult): Pair<Double, Double> {
        // Both points are brought into the buffer coordinate's spatial reference before
        // subtracting, so the offset is in that system's units.
        val nearestCoordinate = nearestPoint.coordinate.project(nearestEdgePoint.coordinate.spatialReference) as Point
        val xDiff = nearestCoordinate.x - nearestEdgePoint.coordinate.x
        val yDiff = nearestCoordinate.y - nearestEdgePoint.coordinate.y
        return Pair(xDiff, yDiff)
    }

    /**
     * A polyline falls back to its first vertex, or to its extent center when it has no parts or
     * points; types other than polygon and polyline use the extent center.
     */
    private fun findFallbackCenter(geometry: Geometry): Point {
        return when (geometry) {
            is Polygon -> GeometryEngine.labelPoint(geometry)
            is Polyline -> geometry.parts?.partsAsPoints?.firstOrNull() ?: geometry.extent.center
            else -> geometry.extent.center
        }
    }


}
