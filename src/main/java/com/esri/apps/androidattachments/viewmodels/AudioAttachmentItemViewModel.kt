/*
 * A view model for an audio attachment that adds no behavior and passes all three arguments to
 * AttachmentItemViewModel.
 */
package com.esri.apps.androidattachments.viewmodels

import com.esri.apps.androidattachments.data.AudioAttachmentItem
import com.esri.apps.androidcore.resources.ResourceProvider

class AudioAttachmentItemViewModel(resourceProvider: ResourceProvider, layoutResId: Int, attachmentItem: AudioAttachmentItem)
    : AttachmentItemViewModel(resourceProvider, layoutResId, attachmentItem)
