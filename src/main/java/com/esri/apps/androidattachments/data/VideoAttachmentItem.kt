package com.esri.apps.androidattachments.data

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.databinding.Bindable
import com.esri.apps.androidattachments.BR
import com.esri.apps.androidmedia.init
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

class VideoAttachmentItem : AttachmentItem {
    /**
     * The duration (in milliseconds) of the video.
     */
    @get:Bindable
    var durationMillis: Long by bindable(BR.durationMillis, 0L)
    /**
     * The first frame of the video, loaded via [MediaMetadataRetriever]
     */
    @get:Bindable
    var firstFrame: Bitmap? by bindable(BR.firstFrame, null)
    /**
     * Has the media been loaded?
     */
    var isInitialized = false
    /**
     * Each raise carries the new isInitialized value, false on reset and true once loaded.
     */
    private val _initializedEvent = RaisableEventImpl<Boolean>()
    val initializedEvent: Event<Boolean> get() = _initializedEvent.readOnlyEvent
    /**
     * A provider for the context.
     */
    private var contextProvider: () -> Context
    /**
     * Constructor for when getting video via the ArcGIS service.
     * @param contextProvider provides the [Context]
     * @param feature The [ArcGISFeature] that the attachment belongs to
     * @param attachment Data related to the attachment, for instance the name of the file and
     * the type of content.
     */
    constructor(
            contextProvider: () -> Context,
            feature: ArcGISFeature,
            attachment: Attachment
    ) : super(feature, attachment) {
        this.contextProvider = contextProvider
    }

    /**
     * Constructor for when choosing video from the gallery.
     * @param contextProvider provides the [Context]
     * @param uri The uri of the video.
     */
    constructor(contextProvider: () -> Context, uri: Uri?) : super(uri, null) {
        this.contextProvider = contextProvider
        // Assigning through the override below starts loading the first frame and duration.
        this.uri = uri
    }
    /**
     * Copy Constructor
     * @param videoAttachmentItem The [VideoAttachmentItem] being copied
     */
    constructor(videoAttachmentItem: VideoAttachmentItem) : super(videoAttachmentItem) {
        // The copy shares the same context provider. isInitialized starts false here, and this
        // constructor does not start any loading.
        contextProvider = videoAttachmentItem.contextProvider
    }

    override var uri: Uri?
        get() = super.uri
        set(value) {
            isInitialized = false
            // The reset is raised before the uri changes, so listeners know the old frame and
            // duration are stale. A null uri stays uninitialized, and firstFrame and
            // durationMillis keep their old values.
            _initializedEvent.raise(this, isInitialized)
            super.uri = value
            uri?.let { uri ->
                val retriever = MediaMetadataRetriever()
                retriever.init(contextProvider(), uri, {
                    firstFrame = retriever.frameAtTime
                    // A missing or non-numeric duration becomes 0.
                    durationMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLongOrNull() ?: 0L
                    // This is set only after both firstFrame and durationMillis are assigned, so
                    // listeners that receive true see the loaded values.
                    isInitialized = true
                    _initializedEvent.raise(this, isInitialized)
                })
            }
    }

}
