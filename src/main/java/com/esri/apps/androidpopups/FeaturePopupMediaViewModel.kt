/*
 * Holds a popup's media pages, images and charts, and tells a shared scroll provider which view id
 * scrolls whenever the selected page changes. At construction each image and chart page gets the
 * same fixed scroll view id; other view model types in the list are left as they are.
 */
package com.esri.apps.androidpopups

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider

/**
 * Pages through a popup's media images and charts; the page shown tells [scrollViewProvider] which view scrolls.
 */
class FeaturePopupMediaViewModel(
    val popupMediaList: List<ViewModel>,
    private val scrollViewProvider: ScrollViewProvider
) : ViewModel(R.layout.feature_popup_media_view_model), ScrollViewIdSupplier {

    @get:Bindable
    var enableSideSwipe: Boolean by bindable(BR.enableSideSwipe, true)

    /**
     * Every page shares one scroll view id, so the handler sets the same id on the provider
     * whatever the new position.
     */
    @get:Bindable
    var selectedItemPosition: Int by bindable(BR.selectedItemPosition, 0) { _, _ ->
        scrollViewProvider.scrollViewId = scrollViewId
    }

    override val scrollViewId: Int
        get() = R.id.feature_popup_media_element_scroll_view

    init {
        popupMediaList.forEach {
            when (it) {
                is FeaturePopupMediaImageViewModel -> it.scrollViewId = scrollViewId
                is FeaturePopupMediaChartViewModel -> it.scrollViewId = scrollViewId
            }
        }
    }

    fun reset() {
        selectedItemPosition = 0
    }
}
