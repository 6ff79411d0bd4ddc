/*
 * Wraps two GeometryEngine calls so that a runtime failure is logged and turned into a null result
 * rather than thrown to the caller.
 */
package unnamed

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReference

fun Geometry.project(spatialReference: SpatialReference): Geometry? {
    return try {
        GeometryEngine.project(this, spatialReference)
    } catch (e: ArcGISRuntimeException) {
        // Projection failures are logged only at debug level, unlike the error-level logging in
        // nearestCoordinate.
        Log.d("Geometry", "project: Failed to project geometry", e)
        null
    }
}

fun Geometry.nearestCoordinate(point: Point): ProximityResult? {
    // An empty point returns null before the engine is called.
    if (point.isEmpty) {
        return null
    }

    return try {
        GeometryEngine.nearestCoordinate(this, point)
    } catch (e: ArcGISRuntimeException) {
        Log.e(TAG, "GeometryEngine.nearestCoordinate failed!", e)
        Log.e(TAG, "\tcause: ", e.cause)
        null
    } catch (t: Throwable) {
        Log.e(TAG, "GeometryEngine.nearestCoordinate failed!", t)
        null
    }
}

private const val TAG = "GeometryExtensions"
