/*
 * Binds the view model's columnCount to the basemap grid. It sets the grid's span count, and makes
 * a subheader item span the whole row while every other item takes one column.
 */
package com.esri.apps.basemaps

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.mvvmcomponents.databinding.ViewModelRecyclerViewAdapter

/**
 * Expects the RecyclerView to already use a GridLayoutManager, because the cast throws otherwise.
 * With 3 columns, the "unavailable" subheader spans all 3 and sits on its own row.
 */
@BindingAdapter("bind:basemapsRecyclerViewGridColumnCount")
fun bindBasemapsRecyclerViewGridLayoutManagerAndGridColumnCount(
    recyclerView: RecyclerView,
    columnCount: Int
) {
    val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
    gridLayoutManager.spanCount = columnCount
    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val adapter: Any? = recyclerView.adapter
            if (adapter is ViewModelRecyclerViewAdapter) {
                val item = adapter.getItem(position)
                if (item is BasemapSubheaderViewModel) {
                    return columnCount
                }
            }
            return 1
        }
    }
    recyclerView.layoutManager = gridLayoutManager
}
