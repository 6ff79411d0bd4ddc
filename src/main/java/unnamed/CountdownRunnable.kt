/*
 * Runs the finish callback when the shared counter is decremented exactly to zero.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class CountdownRunnable(
    private val countdown: AtomicInteger,
    private val onRefreshFinished: Runnable
) : Runnable {
    override fun run() {
        if (countdown.decrementAndGet() == 0) {
            onRefreshFinished.run()
        }
    }
}
