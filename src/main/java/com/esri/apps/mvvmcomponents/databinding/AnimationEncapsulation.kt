/*
 * Base for the visibility animations: configAnimator wires an ObjectAnimator's duration, progress
 * callback and end handling, and start and cancel drive the protected animator, doing nothing
 * while it is null.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.esri.apps.mvvmcomponents.R

abstract class AnimationEncapsulation(
    private val view: View,
    private val visibility: Boolean,
    private val duration: Long,
    private val onUpdate: ((Float) -> Unit)?,
    private val onEnd: (() -> Unit)?) {

    protected var animator: Animator? = null

    open fun start() {
        animator?.start()
    }

    fun cancel() {
        animator?.cancel()
    }

    protected fun configAnimator(animator: ObjectAnimator, onAnimationEnd: ((Animator) -> Unit)? = null) {
        animator.duration = duration

        onUpdate?.let {
            // animatedFraction runs from 0 to 1 over the duration.
            animator.addUpdateListener { animation -> it(animation.animatedFraction) }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            // Set on cancel; Animator still calls onAnimationEnd afterwards, so this flag keeps a
            // cancelled run from applying its visibility or callbacks.
            private var isCanceled = false

            override fun onAnimationStart(anim: Animator) {
                view.setTag(R.id.finalVisibility, visibility)
            }

            override fun onAnimationCancel(anim: Animator) {
                isCanceled = true
            }

            override fun onAnimationEnd(anim: Animator) {
                // Cleared on every end, cancelled or not, so the adapter sees no animation in
                // flight.
                view.setTag(R.id.finalVisibility, null)

                if (!isCanceled) {
                    onAnimationEnd?.invoke(anim)
                    onEnd?.invoke()
                    view.visibility = if (visibility) View.VISIBLE else View.GONE
                }
            }
        })
    }
}
