/*
 * Shows a list of image view models as pages, keeps the selected page index and puts that image's
 * title in the toolbar.
 */
package com.esri.apps.androidpopups

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ToolbarViewModel

/**
 * Pages through full size media images, starting at [initialImage]; the toolbar shows the title of the image shown.
 */
class FeaturePopupMediaImagesDetailViewModel(
    val images: List<FeaturePopupMediaImageViewModel>,
    initialImage: FeaturePopupMediaImageViewModel?
) : ViewModel(R.layout.feature_popup_media_images_detail_view_model) {

    val toolbar = ToolbarViewModel("", R.layout.feature_popup_media_image_detail_toolbar_view_model).apply {
        setNavigationIconId(R.drawable.eaf_arrow_back_white_24dp)
    }

    /**
     * Out-of-range positions, such as 0 in an empty list, give an empty title through getOrNull
     * and orEmpty.
     */
    @get:Bindable
    var selectedItemPosition: Int by bindable(BR.selectedItemPosition, -1) { _, position ->
        toolbar.title = images.getOrNull(position)?.title.orEmpty()
    }

    init {
        // indexOf returns -1 for a null or missing initialImage; coercing to 0 then opens the
        // first page.
        selectedItemPosition = images.indexOf(initialImage).coerceAtLeast(0)
    }
}
