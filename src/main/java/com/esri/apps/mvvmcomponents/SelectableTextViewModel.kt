/*
 * Text view model that implements Selectable with a bindable selected flag under BR.selected,
 * starting false.
 */
package com.esri.apps.mvvmcomponents

import androidx.databinding.Bindable

import com.esri.apps.commoncomponents.Selectable
import com.esri.apps.mvvm.bindable

open class SelectableTextViewModel(layoutResId: Int) : TextViewModel(layoutResId), Selectable {

    @get:Bindable
    override var selected: Boolean by bindable(BR.selected, false)
}
