/*
 * Bindable state for a spinner layout: the item list, which starts empty, and the selected
 * position.
 */
package com.esri.apps.mvvmcomponents.spinner

import androidx.databinding.Bindable
import com.esri.apps.mvvm.BR
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.R

class SpinnerViewModel : ViewModel(R.layout.eaf_spinner_view_model) {
    @get:Bindable
    var items: List<SpinnerItem> by bindable(BR.items, emptyList())

    /**
     * Defaults to 0, the first item.
     */
    @get:Bindable
    var selectedItemPosition: Int by bindable(BR.selectedItemPosition, 0)
}
