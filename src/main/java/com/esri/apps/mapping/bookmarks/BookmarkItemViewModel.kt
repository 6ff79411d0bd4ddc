/*
 * Wraps one bookmark for a list row, exposing its decoded name as the title and a bindable
 * singleLine flag, and passes itself to the supplied callback on selection.
 */
package com.esri.apps.mapping.bookmarks

import androidx.databinding.Bindable
import com.esri.apps.commonruntime.map.decodedName
import com.esri.apps.mapping.BR
import com.esri.apps.mapping.R
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.mapping.Bookmark

class BookmarkItemViewModel(
    val bookmark: Bookmark,
    private val onBookmarkSelected: (BookmarkItemViewModel) -> Unit
): ViewModel(R.layout.bookmark_item_view_model) {

    @Bindable
    var title: String = bookmark.decodedName

    @Bindable
    var singleLine: Boolean = true
        set(value) {
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, field, BR.singleLine)
        }

    fun bookmarkSelected() {
        onBookmarkSelected(this)
    }


}
