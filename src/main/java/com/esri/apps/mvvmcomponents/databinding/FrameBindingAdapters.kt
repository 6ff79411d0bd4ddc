/*
 * Keeps a LinearLayout's selected state in step with whether a linked RecyclerView has content
 * scrolled above its top.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("isSelectedWhenCanScrollVertically")
internal fun bindIsSelectedWhenCanScrollVertically(
    layout: LinearLayout,
    recyclerView: RecyclerView?
) {
    recyclerView?.let {
        it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(-1) is true while the list can still scroll upward, and it
                // is rechecked on each scroll-state change.
                layout.isSelected = it.canScrollVertically(-1)
            }
        })
    }
}
