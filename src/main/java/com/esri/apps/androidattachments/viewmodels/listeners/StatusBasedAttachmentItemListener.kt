package com.esri.apps.androidattachments.viewmodels.listeners

import android.view.View
import com.esri.apps.androidattachments.data.AttachmentItem

/**
 * Passes the click to the listener for the item's current status; statuses without a listener are ignored.
 */
class StatusBasedAttachmentItemListener(
    private val listeners: Map<AttachmentItem.Status, AttachmentItemListener>
) : AttachmentItemListener {
    override fun invoke(view: View, attachmentItem: AttachmentItem) {
        listeners[attachmentItem.status]?.invoke(view, attachmentItem)
    }
}
