/*
 * While isLocked is set, each touch and nested-scroll hook answers false without consulting the
 * base behavior, so the sheet neither takes a drag nor follows a nested list's scroll. Unlocked,
 * every call goes to the base unchanged.
 */
package com.esri.apps.mvvmcomponents.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior that ignores the user's drags while locked.
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()
    /**
     * This constructor lets the behavior be named in layout XML, where CoordinatorLayout creates
     * it from a context and attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var isLocked = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !isLocked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !isLocked && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View,
                                     target: View, axes: Int, type: Int) =
        !isLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
