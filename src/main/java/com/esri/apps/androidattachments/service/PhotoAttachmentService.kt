package com.esri.apps.androidattachments.service

import android.content.Context
import android.net.Uri
import com.esri.apps.androidattachments.data.PhotoAttachmentItem

/**
 * Photo attachments for files on the device.
 */
class PhotoAttachmentService(private val context: Context) {
    fun createAttachmentItem(uri: Uri, contentType: String?) = PhotoAttachmentItem(context, uri, contentType).apply {
        // Reads the date the photo was taken.
        this.uri = uri
    }
}
