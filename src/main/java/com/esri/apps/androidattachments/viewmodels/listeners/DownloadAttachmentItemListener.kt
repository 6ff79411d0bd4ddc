/*
 * Handles a click by asking the feature attachment service to download the clicked item. The
 * clicked view plays no part.
 */
package com.esri.apps.androidattachments.viewmodels.listeners

import android.view.View
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.service.FeatureAttachmentService

class DownloadAttachmentItemListener(private val service: FeatureAttachmentService) : AttachmentItemListener {
    override fun invoke(view: View, attachmentItem: AttachmentItem) {
        service.download(attachmentItem)
    }
}
