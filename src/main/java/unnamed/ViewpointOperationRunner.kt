package unnamed

import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.concurrent.ListenableFuture

/**
 * Although this class implements [ViewpointOperation], it does not itself define an operation. It
 * provides a way to select and run an operation from a set of possible operations. When [run] is
 * called, it iterates over its available operations, and delegates to the first one that applicable
 * according to its associated decider.
 */
class ViewpointOperationRunner(

    private val viewpointOwner: ViewpointSource
): ViewpointOperation {
    /**
     * Order matters: the first applicable decision wins, so a catch-all such as
     * AlwaysApplicableDecision belongs last.
     */
    val decisionsToOperations = mutableListOf<Pair<ViewpointDecision, PanOperation>>()

    private var currentOperation: ListenableFuture<Boolean>? = null

    override fun run(request: ViewpointRequest): ListenableFuture<Boolean> {
        // If an operation is currently in progress, cancel it.
        currentOperation?.cancel(true)

        // Evaluate each operation, and if applicable, run the operation and stop looking into the
        // others.
        for ((decision, operation) in decisionsToOperations) {
            if (decision.isApplicable(request, viewpointOwner)) {
                val future = operation.show(request, viewpointOwner)
                currentOperation = future
                future.addCallback({
                    // Clear only if no newer run has replaced this future, so a cancelled earlier
                    // callback cannot drop the current one.
                    if (currentOperation == future) {
                        currentOperation = null
                    }
                })
                return future
            }
        }

        // Thrown when no decision applies, including an empty list; any earlier operation is
        // already cancelled.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
