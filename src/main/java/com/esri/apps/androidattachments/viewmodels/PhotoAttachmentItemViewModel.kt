/*
 * A view model for a photo attachment that adds no behavior and passes all three arguments to
 * AttachmentItemViewModel.
 */
package com.esri.apps.androidattachments.viewmodels

import com.esri.apps.androidattachments.data.PhotoAttachmentItem
import com.esri.apps.androidcore.resources.ResourceProvider

class PhotoAttachmentItemViewModel(resourceProvider: ResourceProvider, layoutResId: Int, attachmentItem: PhotoAttachmentItem)
    : AttachmentItemViewModel(resourceProvider, layoutResId, attachmentItem)
