/*
 * Toggles a divider's visibility from the scroll state of a content tree. The divider shows while
 * the content, or any view nested in it, can still scroll toward its top.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.BindingAdapter

/**
 * canScrollVertically(-1) is true when the view can scroll up. The search walks the children
 * depth-first and stops at the first match.
 */
private fun View.isScrolledFromTop(): Boolean =
    canScrollVertically(-1) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).isScrolledFromTop() })

/**
 * The divider under the toolbar shows only while the main content is scrolled away from its top.
 */
@BindingAdapter("scrollableContentToolbarContainer", "scrollableContentDivider", "scrollableContentMainContent")
fun bindScrollableContentToolbarWrapper(wrapper: View, toolbarContainer: View, divider: View, mainContent: ViewGroup) {
    // INVISIBLE rather than GONE keeps the divider's space, so toggling it does not shift the
    // layout.
    val update = { divider.visibility = if (mainContent.isScrolledFromTop()) View.VISIBLE else View.INVISIBLE }
    mainContent.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener { update() })
    // Layout passes catch content changes that move the scroll state without a scroll event. The
    // direct call below sets the initial state.
    mainContent.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { update() })
    update()
}
