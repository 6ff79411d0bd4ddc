package com.esri.apps.mvvmcomponents

/**
 * A list view model that loads more items when the list is scrolled near its end.
 */
interface EndlessScrollingViewModel {
    fun onLoadMore()

    fun setEndlessRecyclerViewScrollListener(endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener)
}
