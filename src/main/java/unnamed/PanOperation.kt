package unnamed

import com.esri.arcgisruntime.concurrent.ListenableFuture

/**
 * Moves the viewpoint of a [ViewpointSource] to show what a [ViewpointRequest] asks for.
 */
interface PanOperation {
    /**
     * Implementations may complete with false or fail the future with an exception.
     */
    fun show(request: ViewpointRequest, viewpointOwner: ViewpointSource): ListenableFuture<Boolean>
}
