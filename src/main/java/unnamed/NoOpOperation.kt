/*
 * Leaves the view untouched and returns a future already completed with true, so callers can treat
 * "no pan" like a successful one.
 */
package unnamed

import android.util.Log
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture

class NoOpOperation : PanOperation {
    override fun show(request: ViewpointRequest, viewpointOwner: ViewpointSource): ListenableFuture<Boolean> {
        Log.d("NoOpOperation", "show()")

        val (returnValue, returnValueFuture) = initListenableFuture<Boolean>()
        returnValue.set(true)
        returnValueFuture.run()

        return returnValueFuture
    }
}
