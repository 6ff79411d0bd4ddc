/*
 * Builds the view model that matches an attachment item's concrete type, gives it the layout for
 * that type, and attaches the factory's click and long-click listeners. The replaceable
 * isAttachmentValid filter runs first, and an item it rejects yields null. Audio and file items
 * also yield null when their optional layout was not supplied, while photo and video layouts are
 * required. An item of any other subtype throws IllegalArgumentException.
 */
package com.esri.apps.androidattachments.viewmodels

import androidx.annotation.LayoutRes

import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.data.AudioAttachmentItem
import com.esri.apps.androidattachments.data.FileAttachmentItem
import com.esri.apps.androidattachments.data.PhotoAttachmentItem
import com.esri.apps.androidattachments.data.VideoAttachmentItem
import com.esri.apps.androidattachments.viewmodels.listeners.AttachmentItemListener
import com.esri.apps.androidcore.resources.ResourceProvider

class AttachmentItemViewModelFactory(
        private val resourceProvider: ResourceProvider,
        @LayoutRes val photoAttachmentLayout: Int,
        @LayoutRes val videoAttachmentLayout: Int,
        @LayoutRes val audioAttachmentLayout: Int? = null,
        @LayoutRes val fileAttachmentLayout: Int? = null,
        val clickListener: AttachmentItemListener? = null,
        val longClickListener: AttachmentItemListener? = null
) {

    /**
     * Accepts every item by default; callers may assign a predicate to filter items out.
     */
    var isAttachmentValid: (AttachmentItem) -> Boolean = { true }

    fun create(attachmentItem: AttachmentItem): AttachmentItemViewModel? {
        val isValid = isAttachmentValid.invoke(attachmentItem)
        var attachmentItemViewModel: AttachmentItemViewModel? = null

        if (isValid) {
            // Each branch is smart-cast and dispatches to the private overload for that type.
            // Branches are checked in order (photo, video, audio, file), so the first match wins.
            attachmentItemViewModel = when (attachmentItem) {
                is PhotoAttachmentItem -> create(attachmentItem)
                is VideoAttachmentItem -> create(attachmentItem)
                is AudioAttachmentItem -> create(attachmentItem)
                is FileAttachmentItem -> create(attachmentItem)
                else -> throw IllegalArgumentException("Unsupported AttachmentItem type: ${attachmentItem.javaClass}")
            }

            // Listeners are set only on a built view model; null listeners are copied as null.
            attachmentItemViewModel?.let {
                it.clickListener = clickListener
                it.longClickListener = longClickListener
            }
        }

        return attachmentItemViewModel
    }

    /**
     * Photo and video view models are always built, since their layouts are required constructor
     * arguments.
     */
    private fun create(attachmentItem: PhotoAttachmentItem): PhotoAttachmentItemViewModel {
        return PhotoAttachmentItemViewModel(resourceProvider, photoAttachmentLayout, attachmentItem)
    }

    private fun create(attachmentItem: VideoAttachmentItem): VideoAttachmentItemViewModel {
        return VideoAttachmentItemViewModel(resourceProvider, videoAttachmentLayout, attachmentItem)
    }

    private fun create(attachmentItem: AudioAttachmentItem): AudioAttachmentItemViewModel? {
        // For example, a factory built without audioAttachmentLayout returns null for an audio
        // item, even though the filter accepted it.
        return if (audioAttachmentLayout != null) AudioAttachmentItemViewModel(resourceProvider, audioAttachmentLayout, attachmentItem) else null
    }

    private fun create(attachmentItem: FileAttachmentItem): FileAttachmentItemViewModel? {
        // Same as audio: a file item yields null unless fileAttachmentLayout was supplied.
        return if (fileAttachmentLayout != null) FileAttachmentItemViewModel(resourceProvider, fileAttachmentLayout, attachmentItem) else null
    }

}
