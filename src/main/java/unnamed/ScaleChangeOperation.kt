/*
 * Moves the current map scale to a bound it lies outside of, recentering on the request
 * viewpoint's target extent. It returns a failed future when both bounds are null and completes
 * with false when no change is needed.
 */
package unnamed

import android.util.Log
import com.esri.apps.legacyconcurrency.createCompletedListenableFuture
import com.esri.apps.legacyconcurrency.createFailedListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture

class ScaleChangeOperation: PanOperation {

    override fun show(request: ViewpointRequest, viewpointOwner: ViewpointSource): ListenableFuture<Boolean> {
        Log.d("ScaleChangeOperation", "show()")
        val currentScale = viewpointOwner.mapScale
        var minScale = request.minScale
        var maxScale = request.maxScale

        if (minScale == null && maxScale == null) {
            return createFailedListenableFuture(RuntimeException("One scale value must be non-null"))
        }

        var scale: Double? = null

        // The max bound is checked first; e.g. current 5000 with max 10000 moves to 10000, while
        // current 50000 with min 20000 and no max moves to 20000.
        if (maxScale != null && currentScale < maxScale)
            scale = maxScale
        else if (minScale != null && currentScale > minScale)
            scale = minScale

        if (scale != null) {
            val center = request.viewpoint.targetGeometry.extent.center
            val viewpointRequest = ViewpointSource.ViewpointRequest()
            viewpointRequest.scale = scale
            viewpointRequest.center = center

            return viewpointOwner.applyViewpoint(viewpointRequest)
        }
        else {
            return createCompletedListenableFuture(false)
        }

    }
}
