/*
 * Exposes a no-results title and message as bindable strings for a layout, by default
 * R.layout.no_results_view_model.
 */
package com.esri.apps.mvvmcomponents.results

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R

class NoResultsViewModel(
    title: String? = null,
    message: String? = null,
    layoutResId: Int = R.layout.no_results_view_model
) : ViewModel(layoutResId) {

    /**
     * Null constructor arguments become empty strings, so bindings always get non-null text.
     */
    @get:Bindable
    var title: String by bindable(
        BR.title,
        title ?: ""
    )

    @get:Bindable
    var message: String by bindable(
        BR.message,
        message ?: ""
    )
}
