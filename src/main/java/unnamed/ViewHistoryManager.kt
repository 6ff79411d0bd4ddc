/*
 * Keeps a history stack of views shown in one view group and cross-fades between them. showView
 * inserts the new view transparent beside the current top, then on the main thread fades the old
 * one out and the new one in, and removes the old one. hideView pops back to a given view and
 * fades to the one beneath it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.esri.apps.core.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Stack
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ViewHistoryManager(
        private val viewGroup: ViewGroup,
        private val initialView: View?
) {

    companion object {
        private const val FADE_IN_DURATION_MILLISECONDS = 150L
        private const val FADE_OUT_DURATION_MILLISECONDS = 150L
    }

    /**
     * The initial view, possibly null, is the bottom entry and is never popped, so peek in
     * hideView always finds an element.
     */
    private val views = Stack<View?>().also { it.push(initialView) }

    fun showView(view: View, done: (() -> Unit)?) {
        val oldView = if (views.isNotEmpty()) views.peek() else null
        // Inserting at the old view's index draws the new view beneath it; -1 appends it when
        // there is no old view.
        val oldViewIndex = oldView?.let { viewGroup.indexOfChild(it) } ?: -1

        addViewAt(view, oldViewIndex)
        // Don't block the caller thread while animating.
        GlobalScope.launch(Dispatchers.Main) {
            fadeOut(oldView)
            fadeIn(view)
            removeViewFromGroup(oldView)
            done?.invoke()
        }
        // Pushed before the animation finishes, so a hideView call made mid-fade already finds
        // this view.
        views.push(view)
    }

    fun hideView(view: View, done: (() -> Unit)?) {
        if (!views.contains(view)) {
            logDebug(this, "View not contained in stack/history")
            return
        }

        // Views above the target are removed at once without animation; the target is returned and
        // faded out, or null if it was the bottom entry.
        val viewToRemove = views.popUntil(view) { viewToRemove ->
            viewGroup.removeView(viewToRemove)
        }
        val newView = views.peek()
        val viewToRemoveIndex = viewToRemove?.let { viewGroup.indexOfChild(it) } ?: -1

        addViewAt(newView, viewToRemoveIndex)
        // Don't block the caller thread while animating.
        GlobalScope.launch(Dispatchers.Main) {
            fadeOut(viewToRemove)
            fadeIn(newView)
            removeViewFromGroup(viewToRemove)
            done?.invoke()
        }
    }

    private fun addViewAt(view: View?, index: Int) {
        // A view that already has a parent is neither moved nor made transparent.
        val hasParent = (view?.parent != null)
        if (hasParent) {
            return
        }

        view?.let {
            it.alpha = 0f
            viewGroup.addView(view, index)
        }
    }

    private fun removeViewFromGroup(view: View?) {
        view?.let {
            viewGroup.removeView(it)
        }
    }

    private suspend fun fadeIn(view: View?) {
        // Suspends until the alpha animation's end listener fires; a null view resumes at once.
        suspendCoroutine<Unit> { cont ->
            val done = {
                cont.resume(Unit)
            }

            view?.let {
                it.animate()
                        .alpha(1f)
                        .setDuration(FADE_IN_DURATION_MILLISECONDS)
                        .withEndListener {
                            done.invoke()
                        }
                        .start()
            } ?: done.invoke()
        }
    }

    private suspend fun fadeOut(view: View?) {
        suspendCoroutine<Unit> { cont ->
            val done = {
                cont.resume(Unit)
            }

            view?.let {
                it.animate()
                        .alpha(0f)
                        .setDuration(FADE_OUT_DURATION_MILLISECONDS)
                        .withEndListener {
                            done.invoke()
                        }
                        .start()
            } ?: done.invoke()
        }
    }
}
