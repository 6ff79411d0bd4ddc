/*
 * Downloads a portal item's data into a temporary directory, then copies it to the target path.
 * One entry per user-and-item id is tracked in a concurrent map. Each download runs as a coroutine
 * on the main dispatcher, with only the file copy moved to the IO dispatcher, and progress updates
 * are posted back to the main thread. Removing the entry from the map decides the outcome:
 * finished and failed events are raised only if the coroutine's own entry is still present.
 * cancelDownload removes the entry first, so a cancelled download raises only the canceled event.
 */
package com.esri.apps.mapdatatransfer.download.portalitem

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.mapdatatransfer.Identification
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.internal.e.b.FileDownloader
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads the data of portal items (map packages) to a file, in chunks with progress. The data is written in
 * the temporary directory of the request first and then moved to its target path.
 */
class PortalItemDownloadService : DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> {

    /**
     * The identifier is "userId-itemId", or the item id alone when there is no user. For example,
     * user u1 and item abc give "u1-abc".
     */
    data class Id(val userId: String?, val itemId: String) : Identification {
        override val identifier: String
            get() = if (userId != null) "$userId-$itemId" else itemId
    }

    /**
     * fileSize defaults to 0 and is kept as fileSizeBytes. The download itself does not read it.
     */
    class Request(
            val userId: String?,
            val portal: Portal?,
            val itemId: String,
            val targetPath: String,
            val temporaryDownloadPath: String,
            fileSize: Long = 0,
            val title: String = ""
    ) {
        val fileSizeBytes = fileSize
    }

    companion object {
        fun id(userId: String?, itemId: String) = Id(userId, itemId)
    }

    /**
     * Per-download state. progress is volatile because it is written on the main thread and may be
     * read by getDownloadProgress from other threads.
     */
    private class Entry(val request: Request) {
        @Volatile var progress = 0
        var job: Job? = null
    }

    /**
     * A concurrent map, so putIfAbsent and remove(id, entry) are atomic. There is one entry per
     * id.
     */
    private val entries = ConcurrentHashMap<Id, Entry>()

    private val _downloadStarted = RaisableEventImpl<Id>()
    private val _downloadFinished = RaisableEventImpl<Id>()
    private val _downloadFailed = RaisableEventImpl<DownloadFailedEventArgs<Id>>()
    private val _downloadCanceled = RaisableEventImpl<Id>()
    private val _downloadProgressChanged = RaisableEventImpl<DownloadProgressChangedEventArgs<Id>>()

    override val downloadStarted: Event<Id> = _downloadStarted.readOnlyEvent
    override val downloadFinished: Event<Id> = _downloadFinished.readOnlyEvent
    override val downloadFailed: Event<DownloadFailedEventArgs<Id>> = _downloadFailed.readOnlyEvent
    override val downloadCanceled: Event<Id> = _downloadCanceled.readOnlyEvent
    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<Id>> = _downloadProgressChanged.readOnlyEvent

    /**
     * A copy of the ids currently in the map, in no guaranteed order.
     */
    override val activeDownloads: List<Id> get() = entries.keys.toList()

    override suspend fun download(request: Request): Id {
        val id = id(request.userId, request.itemId)
        val entry = Entry(request)
        // A download already running for this id wins. Its id is returned, and this request is
        // dropped without any event.
        if (entries.putIfAbsent(id, entry) != null) return id
        // Like the runtime's, the events are raised on the main thread once this call has returned.
        entry.job = GlobalScope.launch(Dispatchers.Main) {
            // Raised first inside the coroutine, so a started event always comes before the
            // finished or failed event of the same run.
            _downloadStarted.raise(this@PortalItemDownloadService, id)
            try {
                // The whole directory is deleted afterwards on success, failure and cancellation,
                // including anything else in it.
                val tmpDir = File(request.temporaryDownloadPath).apply { mkdirs() }
                // The temporary file takes the target's file name, so the copy below keeps that
                // name.
                val tmpFile = File(tmpDir, File(request.targetPath).name)
                // A missing portal fails the download through the general catch below, which
                // raises downloadFailed.
                val portal = request.portal ?: throw IOException("No portal for ${request.itemId}")
                FileDownloader(portal, "${portal.sharingUrl}/content/items/${request.itemId}/data", null, tmpFile.path).apply {
                    // Progress is a whole percentage: 3,000,000 of 12,000,000 bytes gives 25. A
                    // total of zero or less sends no update, which also avoids dividing by zero.
                    setProgressListener { current, total ->
                        if (total > 0) GlobalScope.launch(Dispatchers.Main) {
                            // The identity check drops updates that arrive after this entry was
                            // cancelled, finished or replaced by a new request for the same id.
                            if (entries[id] === entry) setProgress(id, entry, (current * 100 / total).toInt(), current)
                        }
                    }
                }.downloadAsync().await()
                // If any step here throws, the general catch still deletes the temporary directory
                // and reports the failure.
                withContext(Dispatchers.IO) {
                    val target = File(request.targetPath)
                    target.parentFile?.mkdirs()
                    target.delete()
                    tmpFile.copyTo(target, overwrite = true)
                    tmpDir.deleteRecursively()
                }
                // A final 100 is sent before the finished event, without a byte count.
                setProgress(id, entry, 100)
                // remove(id, entry) succeeds only if cancelDownload has not already taken the
                // entry, so a cancel that races the end prevents the finished event.
                if (entries.remove(id, entry)) _downloadFinished.raise(this@PortalItemDownloadService, id)
            } catch (e: CancellationException) {
                // Cancellation only cleans up files, because cancelDownload has already removed
                // the entry and raised the canceled event. This catch must come before the
                // Throwable catch, or cancellation would be reported as a failure.
                File(request.temporaryDownloadPath).deleteRecursively()
            } catch (e: Throwable) {
                File(request.temporaryDownloadPath).deleteRecursively()
                if (entries.remove(id, entry)) _downloadFailed.raise(this@PortalItemDownloadService, DownloadFailedEventArgs(id, e))
            }
        }
        return id
    }

    /**
     * Stores the percentage for getDownloadProgress, then raises the event. Every caller runs on
     * the main thread.
     */
    private fun setProgress(id: Id, entry: Entry, progress: Int, bytes: Long? = null) {
        entry.progress = progress
        _downloadProgressChanged.raise(this, DownloadProgressChangedEventArgs(id, DownloadProgress(progress, bytes)))
    }

    override fun cancelDownload(id: Id) {
        // Removing the entry first makes the coroutine's later remove(id, entry) fail, so no
        // finished or failed event follows the canceled one.
        entries.remove(id)?.let {
            it.job?.cancel()
            _downloadCanceled.raise(this, id)
        }
    }

    override fun isBeingDownloaded(id: Id) = entries.containsKey(id)

    /**
     * Only the percentage is returned here; byte counts appear only in progress events.
     */
    override fun getDownloadProgress(id: Id) = entries[id]?.let { DownloadProgress(it.progress) }

    override fun getDownloadRequest(id: Id) = entries[id]?.request
}
