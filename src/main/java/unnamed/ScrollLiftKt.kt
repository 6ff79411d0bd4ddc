/*
 * Gives a view elevation and hides an optional divider while the scroll view is scrolled away from
 * its top. Both revert when it is back at the top and when the scroll view detaches.
 */
@file:JvmName("ScrollLiftKt")

package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Liftify an a view based on the scroll position of a NestedScrollView
 */
fun liftViewOnScroll(viewToLift: View, elevation: Float, scrollView: NestedScrollView, divider: View?) {
    val listener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Passing -1 asks whether the view can still scroll up, which is true only when it is
            // not at its top.
            if (scrollView.canScrollVertically(-1)) {
                viewToLift.elevation = elevation
                divider?.visibility = View.GONE
            } else {
                viewToLift.elevation = 0f
                divider?.visibility = View.VISIBLE
            }
        }
    }

    // Replaces any scroll listener already set on this scroll view.
    scrollView.setOnScrollChangeListener(listener)
    scrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View?) {
            viewToLift.elevation = 0f
            divider?.visibility = View.VISIBLE
        }

        override fun onViewAttachedToWindow(v: View?) {}
    })
}
