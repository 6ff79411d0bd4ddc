/*
 * Builds one BookmarkItemViewModel per bookmark, all sharing one selection callback, and keeps a
 * bindable scroll position for the bookmarks_recycler_view list that resetScrollPosition sets back
 * to zero.
 */
package com.esri.apps.mapping.bookmarks

import androidx.databinding.Bindable
import com.esri.apps.mapping.BR
import com.esri.apps.mapping.R
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.mapping.Bookmark

class BookmarksViewModel(bookmarkList: List<Bookmark>, onBookmarkSelected: (BookmarkItemViewModel) -> Unit, layoutId: Int = R.layout.bookmarks_view_model): ViewModel(layoutId) {

    @Bindable
    var scrollPosition: Int = 0
        set(value) {
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, field, BR.scrollPosition)
        }

    val scrollViewId = R.id.bookmarks_recycler_view

    /**
     * Mapped once at construction in list order, so later changes to bookmarkList are not
     * reflected here.
     */
    val bookmarks = bookmarkList.map { BookmarkItemViewModel(it, onBookmarkSelected)}

    fun resetScrollPosition() {
        this.scrollPosition = 0
    }


}
