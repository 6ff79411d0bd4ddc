package com.esri.apps.androidattachments.viewmodels.listeners

import android.content.Intent
import com.esri.apps.androidattachments.data.AttachmentItem

/**
 * An intent that lets another app show the item's content.
 */
fun AttachmentItem.createViewIntent(): Intent =
    Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, contentType)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
