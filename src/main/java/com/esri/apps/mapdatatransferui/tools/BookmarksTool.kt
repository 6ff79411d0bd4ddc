/*
 * Toggles a bookmarks panel. Invoking it closes the panel when that panel already shows a
 * BookmarksViewModel. Otherwise it builds one from the map's bookmarks, with an entry for the
 * map's initial viewpoint placed first, shows it and calls onShown. Picking an item moves the view
 * to that bookmark's viewpoint and closes the panel. The Delegate owns both the panel and the
 * viewpoint, and the tool keeps no state of its own.
 */
package com.esri.apps.mapdatatransferui.tools

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mapdatatransferui.R
import com.esri.apps.mapping.bookmarks.BookmarkItemViewModel
import com.esri.apps.mapping.bookmarks.BookmarksViewModel
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.arcgisruntime.mapping.Viewpoint

class BookmarksTool(
    private val resourceProvider: ResourceProvider,
    private val delegate: Delegate,
    private val arcgisMap: ArcGISMap,
    private val onShown: () -> Unit
) {
    operator fun invoke() {
        if (isShowingBookmarksViewModel()) {
            delegate.hidePanel()
        } else {
            delegate.showInPanel(createViewModel())
            onShown()
        }
    }

    /**
     * Only the type is checked, so any BookmarksViewModel in the panel counts as showing, even one
     * not built here.
     */
    private fun isShowingBookmarksViewModel() = delegate.currentPanelContent is BookmarksViewModel

    private fun createViewModel(): BookmarksViewModel {
        // The bookmarks are copied into a new mutable list so the extra entry can be inserted
        // without changing the map's own bookmark list.
        val bookmarks = arcgisMap.bookmarks.toMutableList()
        // The map's initial extent is always offered as the first bookmark
        bookmarks.add(0, createDefaultMapExtentBookmark())
        return BookmarksViewModel(
            bookmarks,
            { item -> onBookmarkSelected(item) },
            R.layout.offline_bookmarks_view_model
        )
    }

    private fun createDefaultMapExtentBookmark(): Bookmark {
        return Bookmark(
            resourceProvider.getString(R.string.default_bookmark_title),
            arcgisMap.initialViewpoint
        )
    }

    private fun onBookmarkSelected(bookmarkItem: BookmarkItemViewModel) {
        delegate.setViewpoint(bookmarkItem.bookmark.viewpoint)
        delegate.hidePanel()
    }

    interface Delegate {
        fun setViewpoint(viewpoint: Viewpoint)
        fun showInPanel(viewModel: ViewModel)
        fun hidePanel()
        val currentPanelContent: ViewModel?
    }
}
