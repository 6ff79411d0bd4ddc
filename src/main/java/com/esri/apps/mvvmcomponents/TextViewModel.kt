/*
 * Exposes a nullable title and a title resource id, defaulting to null and 0, as properties that
 * notify data binding.
 */
package com.esri.apps.mvvmcomponents

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

open class TextViewModel @JvmOverloads constructor(
    layoutResId: Int = R.layout.text_view_model
) : ViewModel(layoutResId) {

    @get:Bindable var title: String? by this.bindable(BR.title, null)

    @get:Bindable var titleResId : Int by this.bindable(BR.titleResId, 0)

}
