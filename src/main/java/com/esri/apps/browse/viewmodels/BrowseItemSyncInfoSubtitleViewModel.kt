/*
 * Holds bindable size and info strings, both null by default, and a selectable flag that starts
 * true. Each setter raises a data binding change through its BR id, and callers can supply another
 * layout.
 */
package com.esri.apps.browse.viewmodels

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable

import com.esri.apps.browse.BR
import com.esri.apps.browse.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

/**
 * The subtitle view model for sync info.
 */
class BrowseItemSyncInfoSubtitleViewModel @JvmOverloads constructor(@LayoutRes layoutResId: Int =
    R.layout.browse_item_sync_info_subtitle_view_model) : ViewModel(layoutResId) {

    @get:Bindable
    var size by bindable(BR.size, null as String?)

    @get:Bindable
    var isSelectable by bindable(BR.selectable, true)

    @get:Bindable
    var info by bindable(BR.info, null as String?)
}
