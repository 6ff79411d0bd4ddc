/*
 * Wraps one image entry of a popup's media for display: its title, caption, source URL and link
 * URL are read from popupManager once, when the object is built, and a tap calls the optional
 * openImage callback with this object.
 */
package com.esri.apps.androidpopups

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia

/**
 * An image of a popup's media; its source and link URLs are filled in from the feature's attributes.
 */
class FeaturePopupMediaImageViewModel(
    val popupMedia: PopupMedia,
    val popupManager: PopupManager,
    private val openImage: ((FeaturePopupMediaImageViewModel) -> Unit)? = null,
    layoutId: Int? = null
) : ViewModel(layoutId ?: R.layout.feature_popup_media_image_view_model) {

    val title: String? = popupManager.getMediaTitle(popupMedia)
    val caption: String? = popupManager.getMediaCaption(popupMedia)
    val url: String? = popupManager.getMediaSourceUrl(popupMedia)
    val linkUrl: String? = popupManager.getMediaLinkUrl(popupMedia)

    @get:Bindable
    var scrollViewId: Int by bindable(BR.scrollViewId, 0)

    fun onClicked() {
        // Does nothing when no callback was passed.
        openImage?.invoke(this)
    }
}
