/*
 * A view model for a file attachment that adds no behavior and passes all three arguments to
 * AttachmentItemViewModel.
 */
package com.esri.apps.androidattachments.viewmodels

import com.esri.apps.androidattachments.data.FileAttachmentItem
import com.esri.apps.androidcore.resources.ResourceProvider

class FileAttachmentItemViewModel(resourceProvider: ResourceProvider, layoutResId: Int, attachmentItem: FileAttachmentItem)
    : AttachmentItemViewModel(resourceProvider, layoutResId, attachmentItem)
