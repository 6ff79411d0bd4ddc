package com.esri.apps.androidattachments.service

import android.net.Uri
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidmedia.MediaService

/**
 * Attachment items backed by media files: creating them for files on the device and saving them to the device.
 */
class MediaAttachmentService {
    var photoAttachmentService: PhotoAttachmentService? = null
    var videoAttachmentService: VideoAttachmentService? = null
    var mediaService: MediaService? = null

    /** A photo or video item for a file on the device, or null for other content. */
    fun createAttachmentItem(uri: Uri, contentType: String?): AttachmentItem? =
        when (contentType?.substringBefore('/')) {
            "image" -> photoAttachmentService?.createAttachmentItem(uri, contentType)
            "video" -> videoAttachmentService?.createAttachmentItem(uri)
            else -> null
        }

    /**
     * Saves the item's content to the device under [filename]; false if the item has no content yet or it cannot
     * be written.
     */
    suspend fun saveAttachmentItem(attachmentItem: AttachmentItem, filename: String? = null): Boolean {
        val uri = attachmentItem.uri ?: return false
        val name = filename ?: attachmentItem.nameWithExtension ?: uri.lastPathSegment ?: return false
        return mediaService?.saveToDevice(uri, name, attachmentItem.contentType) ?: false
    }
}
