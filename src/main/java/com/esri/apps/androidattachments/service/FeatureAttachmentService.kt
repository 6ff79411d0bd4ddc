/*
 * Turns a feature's attachments into typed attachment items and drives their downloads into the
 * cache singleton. fetchAttachmentItems wraps the asynchronous fetch in a future of items and
 * picks each item type from the content type. download moves an item through downloading to
 * downloaded, or back to remote with an error. cancelDownload marks an item so that the result of
 * its running download is dropped.
 */
package com.esri.apps.androidattachments.service

import android.content.Context
import com.esri.apps.androidattachments.AttachmentsCache
import com.esri.apps.androidattachments.R
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.data.AudioAttachmentItem
import com.esri.apps.androidattachments.data.FileAttachmentItem
import com.esri.apps.androidattachments.data.PhotoAttachmentItem
import com.esri.apps.androidattachments.data.VideoAttachmentItem
import com.esri.apps.legacy.cache.CacheLoadCallback
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import java.io.InputStream
import java.util.Collections

/**
 * Fetches the attachments of features as [AttachmentItem]s and downloads their data into [AttachmentsCache].
 */
class FeatureAttachmentService(private val context: Context) {

    /**
     * Items whose next download result must be ignored; the mark is consumed by that result or
     * cleared by a new download.
     */
    private val cancelled = Collections.synchronizedSet(mutableSetOf<AttachmentItem>())

    fun fetchAttachmentItems(feature: ArcGISFeature): ListenableFuture<List<AttachmentItem>> {
        // The mapped list is stored here before the task runs, so running the task completes the
        // returned future with it; a fetch error fails the future instead.
        val output = ListenableFutureTask.Callable<List<AttachmentItem>>()
        val task = ListenableFutureTask(output)
        feature.fetchAttachmentsAsync().addCallback({ attachments ->
            output.set(attachments.orEmpty().map { createAttachmentItem(feature, it) })
            task.run()
        }, { error -> task.setException(error) })
        return task
    }

    /**
     * Chooses by top-level type: "image/jpeg" gives a photo item and "video/mp4" a video item; a
     * null or unknown type gives a file item.
     */
    private fun createAttachmentItem(feature: ArcGISFeature, attachment: Attachment): AttachmentItem =
        when (attachment.contentType?.substringBefore('/')) {
            "image" -> PhotoAttachmentItem(context, feature, attachment)
            "video" -> VideoAttachmentItem({ context }, feature, attachment).apply {
                // Loads the first frame and duration of a video that is already cached.
                uri?.let { uri = it }
            }
            "audio" -> AudioAttachmentItem(feature, attachment)
            else -> FileAttachmentItem(feature, attachment)
        }

    /**
     * Downloads the item's data into the cache; the item shows its progress and ends up downloaded, or remote with
     * an error message.
     */
    fun download(attachmentItem: AttachmentItem) {
        // Device files have no feature or attachment and are skipped.
        val feature = attachmentItem.feature ?: return
        val attachment = attachmentItem.attachment ?: return
        // Drops a stale mark from an earlier cancel, so this download's result is applied.
        cancelled.remove(attachmentItem)
        AttachmentsCache.getInstance().load(feature, attachment, object : CacheLoadCallback<InputStream> {
            override fun onPreLoad() {
                attachmentItem.downloadErrorMessage = null
                attachmentItem.downloadProgress = ProgressInfoViewModel().apply { isIndeterminate = true }
                attachmentItem.status = AttachmentItem.Status.DOWNLOADING
            }

            override fun onSuccess(value: InputStream?) {
                // The stream is closed before the cancel check, so it is closed even when the
                // result is dropped; the item later reads its data through the cache uri.
                value?.close()
                // remove returns true only if the item was cancelled, and it consumes the mark so
                // that only one result is skipped.
                if (cancelled.remove(attachmentItem)) return
                attachmentItem.downloadProgress = null
                if (value == null) {
                    // A null stream counts as a failed download.
                    onFailure(null)
                    return
                }
                attachmentItem.uri = AttachmentsCache.getInstance().getUri(feature, attachment)
                attachmentItem.status = AttachmentItem.Status.DOWNLOADED
            }

            override fun onFailure(error: Throwable?) {
                // A cancelled download ends silently, because cancelDownload already reset the
                // item.
                if (cancelled.remove(attachmentItem)) return
                attachmentItem.downloadProgress = null
                attachmentItem.status = AttachmentItem.Status.REMOTE
                attachmentItem.downloadErrorMessage = context.getString(R.string.attachment_item_download_failed_message)
            }
        })
    }

    /**
     * Returns a downloading item to remote; its download result is ignored when it arrives.
     */
    fun cancelDownload(attachmentItem: AttachmentItem) {
        // Only a downloading item can be cancelled; otherwise the call does nothing.
        if (attachmentItem.status != AttachmentItem.Status.DOWNLOADING) return
        cancelled.add(attachmentItem)
        attachmentItem.downloadProgress = null
        attachmentItem.status = AttachmentItem.Status.REMOTE
    }
}
