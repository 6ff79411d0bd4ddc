/*
 * View model holding a title and a checked state, each backed by the bindable delegate with its BR
 * id and initial value; defaults give a null title, unchecked, and the checkable_view_model
 * layout.
 */
package com.esri.apps.mvvmcomponents

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

open class CheckableViewModel @JvmOverloads constructor(
    title: String? = null,
    @LayoutRes layoutRes: Int = R.layout.checkable_view_model,
    checked: Boolean = false
) : ViewModel(layoutRes) {

    @get:Bindable
    var title: String? by bindable(BR.title, title)

    @get:Bindable
    var isChecked: Boolean by bindable(BR.checked, checked)
}
