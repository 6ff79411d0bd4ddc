/*
 * Observable state of one attachment for data binding, built either from a feature's attachment or
 * from a file on the device. A feature attachment starts as downloaded, with its cached uri, when
 * the cache already holds it, and as remote otherwise. A device file starts as local with no
 * feature or attachment. Changes to uri, name, date, status and download progress or error notify
 * bound views through their BR ids.
 */
package com.esri.apps.androidattachments.data

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.databinding.Bindable
import com.esri.apps.androidattachments.AttachmentsCache
import com.esri.apps.androidattachments.BR
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import java.util.Calendar

/**
 * An attachment of a feature (remote until its data is in [AttachmentsCache]) or a local file picked on the device.
 */
abstract class AttachmentItem : BaseObservable {
    enum class Status { LOCAL, REMOTE, DOWNLOADING, DOWNLOADED }

    val feature: ArcGISFeature?
    val attachment: Attachment?
    val contentType: String?

    constructor(feature: ArcGISFeature, attachment: Attachment) {
        this.feature = feature
        this.attachment = attachment
        contentType = attachment.contentType
        // The name is shown without its last extension: "report.final.pdf" becomes "report.final",
        // and a name without a dot stays whole.
        name = attachment.name?.substringBeforeLast('.')
        size = attachment.size
        if (AttachmentsCache.getInstance().contains(feature, attachment)) {
            status = Status.DOWNLOADED
            _uri = AttachmentsCache.getInstance().getUri(feature, attachment)
        } else {
            status = Status.REMOTE
        }
    }

    constructor(uri: Uri?, contentType: String?) {
        feature = null
        attachment = null
        this.contentType = contentType
        status = Status.LOCAL
        // For a uri ending in "IMG_1.jpg" the name is "IMG_1"; a null uri leaves the name null.
        name = uri?.lastPathSegment?.substringAfterLast('/')?.substringBeforeLast('.')
        _uri = uri
    }

    constructor(other: AttachmentItem) {
        feature = other.feature
        attachment = other.attachment
        contentType = other.contentType
        name = other.name
        size = other.size
        status = other.status
        createDate = other.createDate
        // Reads the other item's uri through its getter; download progress and error message are
        // not carried over.
        _uri = other.uri
    }

    /**
     * Notifies BR.uri on every write, so overriding setters that assign it keep bound views
     * updated.
     */
    private var _uri: Uri? by bindable(BR.uri, null)

    /** Constructors set the value without going through overrides, which may start loading. */
    @get:Bindable
    open var uri: Uri?
        get() = _uri
        set(value) {
            _uri = value
        }

    @get:Bindable
    var name: String? by bindable(BR.name, null)

    @get:Bindable
    var createDate: Calendar? by bindable(BR.createDate, null)

    @get:Bindable
    var status: Status by bindable(BR.status, Status.LOCAL)

    @get:Bindable
    var downloadProgress: ProgressInfoViewModel? by bindable(BR.downloadProgress, null)

    @get:Bindable
    var downloadErrorMessage: String? by bindable(BR.downloadErrorMessage, null)

    /**
     * Plain field, so size changes do not notify bound views.
     */
    var size: Long? = null

    /** The extension from the attachment's name, else from the content type. */
    val extension: String?
        get() = attachment?.name?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)

    /**
     * "photo" with extension "jpg" gives "photo.jpg"; without an extension it gives the bare name,
     * and null when the name is null.
     */
    val nameWithExtension: String?
        get() = name?.let { name -> extension?.let { "$name.$it" } ?: name }
}
