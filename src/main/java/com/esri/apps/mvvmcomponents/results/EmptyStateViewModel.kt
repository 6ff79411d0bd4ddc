/*
 * Holds an empty-state title and message as bindable properties for a layout, by default
 * R.layout.empty_state_view_model, and derives hasTitle from the title.
 */
package com.esri.apps.mvvmcomponents.results

import android.text.TextUtils
import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R

class EmptyStateViewModel(
    title: String = "",
    message: String = "",
    layoutResId: Int = R.layout.empty_state_view_model
) : ViewModel(layoutResId) {

    /**
     * The change callback also raises hasTitle, so views bound to it re-read a value that is
     * computed from title.
     */
    @get:Bindable
    var title: String by bindable(BR.title, title) { _, _ ->
        notifyPropertyChanged(BR.hasTitle)
    }

    @get:Bindable
    var message: String by bindable(BR.message, message)

    /**
     * False while title is empty, which is its default.
     */
    @get:Bindable
    val hasTitle get() = !TextUtils.isEmpty(title)

}
