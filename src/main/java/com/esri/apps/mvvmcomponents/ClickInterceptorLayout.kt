/*
 * Frame layout that can swallow touch input meant for its children while preventClicks is true.
 */
package com.esri.apps.mvvmcomponents

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class ClickInterceptorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var preventClicks: Boolean = false

    /**
     * Returning true intercepts every event, including the first down, so children never receive
     * the gesture; otherwise FrameLayout's default decides.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) =
        if (preventClicks) true else super.onInterceptTouchEvent(ev)
}
