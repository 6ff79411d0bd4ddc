package com.esri.apps.androidattachments.data

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.esri.apps.androidcore.resources.ResourceProvider

/**
 * The attachment items of one feature, observable as they are added or removed.
 */
class AttachmentItems(val resourceProvider: ResourceProvider, attachments: Collection<AttachmentItem>) {
    val items: ObservableList<AttachmentItem> = ObservableArrayList<AttachmentItem>().apply { addAll(attachments) }
}
