/*
 * Holds a bindable subtitle and error text for a failed sync, both null by default. Each setter
 * notifies data binding through its BR id, and callers can replace the layout.
 */
package com.esri.apps.browse.viewmodels

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable

import com.esri.apps.browse.BR
import com.esri.apps.browse.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class BrowseItemSyncFailedSubtitleViewModel @JvmOverloads constructor(@LayoutRes layoutResId: Int =
    R.layout.browse_item_sync_failed_subtitle_view_model) : ViewModel(layoutResId) {

    @get:Bindable
    var subtitle by bindable(BR.subtitle, null as String?)

    @get:Bindable
    var error by bindable(BR.error, null as String?)
}
