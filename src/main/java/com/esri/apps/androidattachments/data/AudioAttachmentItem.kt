/*
 * Audio attachment item with no state of its own; both constructors delegate to the base item
 * unchanged.
 */
package com.esri.apps.androidattachments.data

import android.net.Uri
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

class AudioAttachmentItem : AttachmentItem {
    constructor(feature: ArcGISFeature, attachment: Attachment) : super(feature, attachment)
    constructor(uri: Uri?, contentType: String?) : super(uri, contentType)
}
