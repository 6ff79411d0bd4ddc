package com.esri.apps.androidmapelementui

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

/**
 * The summary of a map element: its title, a line of detail and a thumbnail.
 */
class MapElementSummaryViewModel : ViewModel(R.layout.map_element_summary_view_model) {
    @get:Bindable
    var title: String? by bindable(BR.title, null)

    @get:Bindable
    var detail1: String? by bindable(BR.detail1, null)

    @get:Bindable
    var thumbnail: Bitmap? by bindable(BR.thumbnail, null)
}
