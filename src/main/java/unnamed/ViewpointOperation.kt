/*
 * Contract for running a viewpoint request asynchronously and reporting a Boolean through a
 * future.
 */
package unnamed

import com.esri.arcgisruntime.concurrent.ListenableFuture

interface ViewpointOperation {
    fun run(
        request: ViewpointRequest
    ): ListenableFuture<Boolean>
}
