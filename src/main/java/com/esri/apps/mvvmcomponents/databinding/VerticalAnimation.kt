package com.esri.apps.mvvmcomponents.databinding

import android.animation.ObjectAnimator
import android.view.View

/**
 * Slides the view up into place, or down by its measured height out of sight. An interrupted
 * slide continues from the view's current translationY.
 */
internal class VerticalAnimation(
    view: View,
    visibility: Boolean,
    duration: Long,
    willBeVisible: Boolean,
    onUpdate: ((Float) -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) : AnimationEncapsulation(
    view, visibility, duration, onUpdate, onEnd
) {
    init {
        val hiddenTranslationY = view.measuredHeight.toFloat()
        val fromTranslationY = when {
            view.translationY != 0f -> view.translationY
            willBeVisible -> hiddenTranslationY
            else -> 0f
        }
        val toTranslationY = if (willBeVisible) 0f else hiddenTranslationY

        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromTranslationY, toTranslationY)
        configAnimator(animator, { view.translationY = 0f })
        this.animator = animator
    }
}
