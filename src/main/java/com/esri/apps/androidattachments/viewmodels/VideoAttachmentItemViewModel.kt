package com.esri.apps.androidattachments.viewmodels

import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.View
import androidx.databinding.Bindable
import androidx.databinding.Observable
import com.esri.apps.androidattachments.BR
import com.esri.apps.androidattachments.data.VideoAttachmentItem
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvm.bindable

/**
 * A video item. In a list a click goes to the click listener; in the detail view (no click listener) a click plays
 * or pauses the video.
 */
class VideoAttachmentItemViewModel(resourceProvider: ResourceProvider, layoutResId: Int, private val videoItem: VideoAttachmentItem)
    : AttachmentItemViewModel(resourceProvider, layoutResId, videoItem) {

    @get:Bindable
    val firstFrameThumbnail: Bitmap?
        get() = videoItem.firstFrame

    /** The length formatted as minutes and seconds, e.g. "01:05". */
    @get:Bindable
    val duration: String?
        get() = videoItem.durationMillis.takeIf { it > 0 }?.let { DateUtils.formatElapsedTime(it / 1000) }

    @get:Bindable
    var playing: Boolean by bindable(BR.playing, false)

    /** The first frame is shown until playback has started once. */
    @get:Bindable
    var showPreviewFrame: Boolean by bindable(BR.showPreviewFrame, true)

    @get:Bindable
    var controlsVisible: Boolean by bindable(BR.controlsVisible, true)

    val initialStartListener: () -> Unit = { showPreviewFrame = false }

    val videoPlaybackCompleteListener: () -> Unit = {
        playing = false
        controlsVisible = true
    }

    override fun onClick(view: View) {
        if (clickListener != null) {
            super.onClick(view)
        } else {
            playing = !playing
            controlsVisible = !playing
        }
    }

    override fun createAttachmentItemPropertyChangedListener() = object : AttachmentItemPropertyChangedListener() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            super.onPropertyChanged(sender, propertyId)
            when (propertyId) {
                BR.firstFrame -> notifyPropertyChanged(BR.firstFrameThumbnail)
                BR.durationMillis -> notifyPropertyChanged(BR.duration)
            }
        }
    }
}
