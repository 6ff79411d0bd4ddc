/*
 * Holds a bindable subtitle, null by default, and a selectable flag, true by default. Each setter
 * notifies data binding through its BR id, and callers can pass a different layout.
 */
package com.esri.apps.browse.viewmodels

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable

import com.esri.apps.browse.BR
import com.esri.apps.browse.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class BrowseItemSubtitleViewModel @JvmOverloads constructor(@LayoutRes layoutResId: Int = R.layout.browse_item_subtitle_view_model) : ViewModel(layoutResId) {

    @get:Bindable
    var subtitle by bindable(BR.subtitle, null as String?)

    @get:Bindable
    var isSelectable by bindable(BR.selectable, true)
}
