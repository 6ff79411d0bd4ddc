package com.esri.apps.androidattachments.viewmodels.listeners

import android.view.View
import com.esri.apps.androidattachments.data.AttachmentItem

/**
 * Reacts to a click on the view of an attachment item.
 */
interface AttachmentItemListener {
    operator fun invoke(view: View, attachmentItem: AttachmentItem)
}
