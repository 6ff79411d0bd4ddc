package com.esri.apps.mvvmcomponents.databinding

import android.animation.ObjectAnimator
import android.view.View

/**
 * Creates a custom animate class for horizontally moving a view to, off of, and on of the screen.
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
internal class HorizontalAnimation(
    view: View,
    visibility: Boolean,
    duration: Long,
    isVisible: Boolean,
    willBeVisible: Boolean,
    endAnimVisibility: Boolean?,
    animationType: AnimationType,
    onUpdate: ((Float) -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) : AnimationEncapsulation(
    view, visibility, duration, onUpdate, onEnd
) {
    init {
        // Each pair is (shown, hidden): shown at 0, hidden one measured width off to the side.
        // With measuredWidth 300 from the left, the view is hidden at -300. An unmeasured view has
        // width 0, so nothing moves.
        val (endTranslationX, startTranslationX) = when (animationType) {
            AnimationType.HORIZONTAL_IN_FROM_LEFT -> {
                0f to -view.measuredWidth.toFloat()
            }
            AnimationType.HORIZONTAL_IN_FROM_RIGHT -> {
                0f to view.measuredWidth.toFloat()
            }
            else -> {
                // Only the two horizontal types are accepted; any other AnimationType throws while
                // the object is being constructed.
                throw Exception("Unsupported animation type")
            }
        }

        val currentTranslationX = if (isVisible) endTranslationX else startTranslationX
        // When endAnimVisibility is set, the move starts from the current translationX, so an
        // interrupted slide continues from where it stopped.
        val fromTranslationX =
            if (endAnimVisibility != null) view.translationX else currentTranslationX
        val toTranslationX = if (willBeVisible) endTranslationX else startTranslationX

        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromTranslationX, toTranslationX)
        // The callback resets translationX to 0 whichever direction the view travelled.
        configAnimator(animator, { view.translationX = endTranslationX })
        this.animator = animator
    }
}
