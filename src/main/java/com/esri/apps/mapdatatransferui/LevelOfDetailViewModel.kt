package com.esri.apps.mapdatatransferui

import androidx.databinding.Bindable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

/** One checkable level in the level of detail picker. */
class LevelOfDetailViewModel(resourceProvider: ResourceProvider, val levelOfDetail: Lod) :
    ViewModel(R.layout.level_of_detail_view_model) {

    @get:Bindable
    val label = levelOfDetail.getLabel(resourceProvider)

    @get:Bindable
    var isChecked by bindable(BR.checked, false)

    /** Whether this is the picker's default level, its first. */
    val isDefault get() = defaultLevel
    private var defaultLevel = false

    fun setDefault(isDefault: Boolean) {
        defaultLevel = isDefault
    }
}
