/*
 * Binding adapter that shows or hides a view with a fade, horizontal or vertical animation,
 * defaulting to a 500 ms fade. A view tag under finalVisibility marks an animation in flight. The
 * adapter reads that tag to decide whether to skip, then cancels any earlier animation tracked on
 * the view before starting the new one.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil
import com.esri.apps.mvvmcomponents.R

private const val DEFAULT_ANIMATION_DURATION = 500L

/**
 * When [isVisible] is true, the [view] animates in (sets visibility to View.VISIBLE).
 * If [isVisible] is false, the view animates out (sets visibility to View.GONE) at the end of the animation.
 */
@BindingAdapter(
    "animatedVisibility",
    "animatedVisibilityDuration",
    "animationType",
    "animationOnUpdate",
    "animationOnEnd",
    requireAll = false
)
fun setVisibility(
    view: View,
    isVisible: Boolean,
    duration: Long? = null,
    animationType: AnimationType? = null,
    onUpdate: ((Float) -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) {
    val animationDuration = duration ?: DEFAULT_ANIMATION_DURATION
    val animationKind = animationType ?: AnimationType.FADE
    // Non-null only while an animation runs, and then holds the visibility that animation is
    // heading to.
    val finalVisibility = view.getTag(R.id.finalVisibility) as Boolean?
    val targetVisibility = finalVisibility ?: (view.visibility == View.VISIBLE)
    val targetVisibilityIntVal = (if (isVisible) View.VISIBLE else View.GONE)

    // With no animation running, a view already at the wanted value is left alone; a hide request
    // on an INVISIBLE view still animates, since GONE differs.
    if (finalVisibility == null && view.visibility == targetVisibilityIntVal)
        return

    // Make the view visible so that it can animate in.
    if (isVisible)
        view.visibility = View.VISIBLE

    val animEncapsulation: AnimationEncapsulation = when (animationKind) {
        AnimationType.FADE -> FadeAnimation(
            view,
            isVisible,
            animationDuration,
            targetVisibility,
            isVisible,
            finalVisibility,
            onUpdate,
            onEnd
        )
        AnimationType.HORIZONTAL_IN_FROM_LEFT,
        AnimationType.HORIZONTAL_IN_FROM_RIGHT -> HorizontalAnimation(
            view,
            isVisible,
            animationDuration,
            targetVisibility,
            isVisible,
            finalVisibility,
            animationKind,
            onUpdate,
            onEnd
        )
        AnimationType.VERTICAL -> VerticalAnimation(
            view,
            isVisible,
            animationDuration,
            isVisible,
            onUpdate,
            onEnd
        )
    }

    // trackListener stores this cancel and returns the previous one, so the earlier animation is
    // cancelled before this one starts; that cancelled animation then clears the tag and skips its
    // own visibility change.
    ListenerUtil.trackListener(view,
        animEncapsulation::cancel, R.id.animatedViewVisibilityCancelOperation)?.invoke()
    animEncapsulation.start()
}
