/*
 * Extension helpers: one runs a callback when a view property animation ends; the other pops a
 * stack down to a given element, handing each element popped before it to an optional callback.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator
import java.util.Stack

fun ViewPropertyAnimator.withEndListener(block: () -> Unit) = setEndListener(block)

private fun ViewPropertyAnimator.setEndListener(block: () -> Unit): ViewPropertyAnimator {
    setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            block.invoke()
        }
    })

    return this
}

fun <T> Stack<T>.popUntil(obj: T, tFunction: ((T) -> Unit)?): T? = popUntilView(obj, tFunction)


private fun <T> Stack<T>.popUntilView(obj: T, tFunction: ((T) -> Unit)?): T? {
    while (true) {

        // The bottom element is never popped; reaching it without finding obj returns null.
        if (this.size == 1) {
            return null
        }

        val objFromStack = this.pop()

        if (objFromStack != obj) {
            tFunction?.invoke(objFromStack)
        }

        if (objFromStack == obj) {
            return objFromStack
        }
    }
}
