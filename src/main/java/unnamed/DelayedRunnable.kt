/*
 * Defers actions until at least minDelay milliseconds have passed since construction or the last
 * reset. Actions that arrive later run at once on the calling thread. Deferred actions go to new
 * handlers and are tracked, so reset can cancel them and restart the clock.
 */
package unnamed

import android.os.Handler

import com.esri.apps.concurrency.ThreadingUtils

// Helper to delay an action for at least minDelay time. If the time is passed, the action is run immediately.
class DelayedRunnable(private val minDelay: Long) {
    companion object {
        private const val TAG = "DelayedRunnable"
    }
    private var startTime = currentTime()
    private var pair: Pair<Handler, Runnable>? = null
    private val pending = mutableListOf<Pair<Handler, Runnable>>()

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    private fun elapsedSinceStart(): Long {
        return currentTime() - startTime
    }

    fun reset() {
        pair?.let {
            it.first.removeCallbacks(it.second)
            pair = null
        }
        pending.forEach { it.first.removeCallbacks(it.second) }
        pending.clear()
        startTime = currentTime()
    }

    fun postAction(action: () -> Unit) {
        post(Runnable(action))
    }

    fun post(runnable: Runnable) {
        // Example: minDelay 500 with 200 ms elapsed leaves 300, so the runnable is posted 300 ms
        // later. At exactly 500 elapsed the remainder is 0, so it is still posted rather than run.
        val timeRemaining = minDelay - elapsedSinceStart()

        if(timeRemaining < 0) {
            runnable.run()
        } else {
            val handler = ThreadingUtils.createHandler()
            pair = Pair(handler, runnable)
            pending.add(Pair(handler, runnable))
            handler.postDelayed(runnable, timeRemaining)
        }
    }
}
