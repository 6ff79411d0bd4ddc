/*
 * Decides whether a requested geometry lies near the currently visible area. It projects the
 * request geometry into the visible area's spatial reference and measures the geodesic width along
 * the extent's bottom edge. It then buffers the extent by that width times the configured factor
 * and tests whether the two intersect. A failed projection, a NaN width or any thrown error makes
 * the decision return false.
 */
package unnamed

import android.util.Log
import com.esri.apps.commonruntime.units.LinearUnits
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point

/**
 * Returns whether the geometry of a new [ViewpointRequest] intersects the
 * [ViewpointSource]'s visible extent, buffered by the extent's geodesic width
 * multiplied by [nearnessBuffer].
 */
class NearCurrentExtentDecision(private val nearnessBuffer: Double = 1.2): ViewpointDecision {
    override fun isApplicable(request: ViewpointRequest, viewpointOwner: ViewpointSource)
        : Boolean {

        val visibleArea = viewpointOwner.visibleArea

        // Project geometries.
        val sr = visibleArea.spatialReference
        // A null projection means the geometry cannot be compared with the visible area, so the
        // decision declines.
        val viewpointGeometry = request.geometry.project(sr)
            ?: return false

        val linearUnits = LinearUnits.meters
        val angularUnits = AngularUnits.degrees
        val curveType = GeodeticCurveType.GEODESIC

        val viewpointExtent = visibleArea.extent
        try {
            val point1 = Point(viewpointExtent.xMin, viewpointExtent.yMin, sr)
            val point2 = Point(viewpointExtent.xMax, viewpointExtent.yMin, sr)
            val geodesicDistance = GeometryEngine.distanceGeodetic(
                point1, point2, linearUnits, angularUnits, curveType)
            val distance = geodesicDistance.distance

            if (distance.isNaN()) {
                Log.w(TAG, String.format(
                    "doesApply: NaN distance! (viewpointExtent: %s)", viewpointExtent.toString()
                ))
                return false
            }

            val buffer = nearnessBuffer
            // With the default factor of 1.2, an extent 10,000 m wide is buffered by 12,000 m.
            val distanceWithBuffer = distance * buffer

            val viewpointExtentWithBuffer = GeometryEngine.bufferGeodetic(
                viewpointExtent, distanceWithBuffer, linearUnits, distanceWithBuffer, curveType)
            if (!GeometryEngine.intersects(viewpointExtentWithBuffer, viewpointGeometry)) {
                return false
            }
        } catch (ex: Throwable) {
            // Errors from the geometry engine are logged and treated as not applicable rather than
            // passed on.
            Log.e(TAG, "doesApply: ", ex)
            return false
        }

        return true
    }

    companion object {
        private const val TAG = "NearCurrentExtentDecis"
    }
}
