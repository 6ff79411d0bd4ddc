/*
 * Maps one download service's events onto a single browse item. Every handler first asks the
 * delegate for this item's id and ignores events whose id differs. A start event gives the item
 * download info at 0 progress, and each progress event replaces that info. A finish event also
 * clears the update flag. Finish, cancel and failure all clear the info and unsubscribe, so the
 * monitor stops listening after any of them.
 */
package com.esri.apps.browse.download

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService

/**
 * Keeps the download info of [browseItem] up to date while a download service downloads it, and
 * clears it and detaches once the download ends.
 */
class BrowseItemDownloadMonitor<IdType>(
        val browseItem: BrowseItem,
        private val delegate: Delegate<IdType>
) {
    interface Delegate<IdType> {
        fun idForBrowseItem(browseItem: BrowseItem): IdType
        fun createDownloadInfo(downloadId: IdType, downloadProgress: DownloadProgress): DownloadInfo
    }

    /**
     * Remembered so detach unsubscribes from the same service; null while detached.
     */
    private var downloadService: DownloadService<*, IdType>? = null

    /**
     * Handlers are kept as fields so the same instances added in attach can be removed in detach.
     */
    private val startedHandler: (Any, IdType) -> Unit = { _, id ->
        if (isOurs(id)) browseItem.downloadInfo = delegate.createDownloadInfo(id, DownloadProgress(0))
    }
    private val endedHandler: (Any, IdType) -> Unit = { _, id -> if (isOurs(id)) downloadEnded() }
    private val finishedHandler: (Any, IdType) -> Unit = { _, id ->
        if (isOurs(id)) {
            browseItem.isUpdateAvailable = false
            downloadEnded()
        }
    }
    private val failedHandler: (Any, DownloadFailedEventArgs<IdType>) -> Unit = { _, args ->
        if (isOurs(args.id)) downloadEnded()
    }
    private val progressHandler: (Any, DownloadProgressChangedEventArgs<IdType>) -> Unit = { _, args ->
        if (isOurs(args.id)) browseItem.downloadInfo = delegate.createDownloadInfo(args.id, args.progress)
    }

    fun attachToDownloadService(downloadService: DownloadService<*, IdType>) {
        this.downloadService = downloadService
        downloadService.downloadStarted += startedHandler
        downloadService.downloadFinished += finishedHandler
        downloadService.downloadCanceled += endedHandler
        downloadService.downloadFailed += failedHandler
        downloadService.downloadProgressChanged += progressHandler
    }

    fun detachFromDownloadService() {
        // Does nothing when not attached, so a second call has no effect.
        downloadService?.let {
            it.downloadStarted -= startedHandler
            it.downloadFinished -= finishedHandler
            it.downloadCanceled -= endedHandler
            it.downloadFailed -= failedHandler
            it.downloadProgressChanged -= progressHandler
        }
        downloadService = null
    }

    /**
     * The id is recomputed through the delegate on every event rather than cached.
     */
    private fun isOurs(id: IdType) = id == delegate.idForBrowseItem(browseItem)

    private fun downloadEnded() {
        browseItem.downloadInfo = null
        detachFromDownloadService()
    }
}
