package com.esri.apps.mvvmcomponents.databinding

import android.animation.ObjectAnimator
import android.view.View

/**
 * Creates a custom animate class for fading the view in or out.
 * 
 * @param duration The duration of the animation, in milliseconds.
 * @param isVisible Indicates whether the view is currently visible.
 * @param willBeVisible Indicates whether the view will be visible once the animation is complete.
 * @param endAnimVisibility Property to explicitly set the view visibility after the animation ends.
 *  This should be set to true or false to reflect the intended view visibility after the animation
 *  ends and set to null when the view should be left completely unchanges after the animation ends.
 * @param onUpdate Callback for when the animation is updated.
 * @param onEnd Callback for when the animation ends.
 */
internal class FadeAnimation(
    view: View,
    visibility: Boolean,
    duration: Long,
    isVisible: Boolean,
    willBeVisible: Boolean,
    endAnimVisibility: Boolean?,
    onUpdate: ((Float) -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) : AnimationEncapsulation(
    view, visibility, duration, onUpdate, onEnd
) {
    /**
     * When endAnimVisibility is set, the fade starts from the view's current alpha, so an
     * interrupted fade picks up where it stopped. Otherwise it starts from 1 or 0 according to
     * isVisible. For example, fading in from alpha 0.4 runs 0.4 to 1.
     */
    init {
        val fromAlpha = if (isVisible) 1f else 0f
        val startAlpha = if (endAnimVisibility != null) view.alpha else fromAlpha
        val resetAlpha = 1f

        val targetAlpha = if (willBeVisible) 1f else 0f
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, targetAlpha)

        // The callback handed to configAnimator sets alpha back to resetAlpha (1), whatever
        // targetAlpha was.
        configAnimator(animator, { _ -> view.alpha = resetAlpha })

        this.animator = animator
    }
}
