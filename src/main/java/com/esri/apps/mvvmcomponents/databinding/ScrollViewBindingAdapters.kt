/*
 * Binding adapters that smoothly scroll a ScrollView or NestedScrollView vertically, either to a
 * child found by id or to a pixel offset. A null value does nothing.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter

@BindingAdapter("bind:scrollToViewId")
internal fun ScrollView.bindScrollToViewId(viewId: Int?) {
    // top is measured from the child's parent, so it matches the scroll offset when that parent is
    // the scroll content.
    viewId?.let { view ->
        this.findViewById<View>(view)?.let { childView ->
            smoothScrollTo(0, childView.top)
        }
    }
}

@BindingAdapter("bind:scrollToViewId")
internal fun NestedScrollView.bindScrollToViewId(viewId: Int?) {
    viewId?.let { view ->
        this.findViewById<View>(view)?.let { childView ->
            smoothScrollTo(0, childView.top)
        }
    }
}

@BindingAdapter("bind:scrollViewSmoothScrollPosition")
internal fun ScrollView.bindScrollViewSmoothScrollPosition(position: Int?) {
    val scrollView = this
    // Posting lets pending layout finish first.
    position?.let { scrollPosition ->
        this.post {
            scrollView.smoothScrollTo(0, scrollPosition)
        }
    }
}
