/*
 * View model for a dim overlay: enabled is bindable and starts false, and onClick is an optional
 * callback that stays null until set.
 */
package com.esri.apps.mvvmcomponents

import androidx.databinding.Bindable

import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class DimScreenViewModel @JvmOverloads constructor(layoutResId: Int = R.layout.dim_screen_view_model) :
    ViewModel(layoutResId) {

    @get:Bindable
    var enabled: Boolean by bindable(BR.enabled, false)
    var onClick: (() -> Unit)? = null
}
