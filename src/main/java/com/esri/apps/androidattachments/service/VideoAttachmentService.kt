package com.esri.apps.androidattachments.service

import android.content.Context
import android.net.Uri
import com.esri.apps.androidattachments.data.VideoAttachmentItem

/**
 * Video attachments for files on the device.
 */
class VideoAttachmentService(private val context: Context) {
    fun createAttachmentItem(uri: Uri) = VideoAttachmentItem({ context }, uri)
}
