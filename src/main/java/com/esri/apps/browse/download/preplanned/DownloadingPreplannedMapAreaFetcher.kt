package com.esri.apps.browse.download.preplanned

import android.util.Log

import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.FetcherWrapper
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.arcgisruntime.concurrent.ListenableFuture

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A [FetcherWrapper] that examines result items for preplanned map areas that are already or currently being downloaded.
 *
 * If any are being downloaded then the [BrowseItem.downloadInfo] for the relevant [BrowseItem] is updated.
 */
class DownloadingPreplannedMapAreaFetcher(
    wrappedFetcher: Fetcher,
    private val downloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
    private val userIdProvider: () -> String?
) : FetcherWrapper(wrappedFetcher) {

    /**
     * Delegates to the contained [Fetcher] for content. Then updates the content and provides feedback when items
     * are being downloaded.
     */
    override fun fetchPage(): ListenableFuture<FetchResult> {
        // The future is returned at once while the fetch runs in GlobalScope, so the work is not
        // cancelled with any caller's scope.
        val (callable, future) = initListenableFuture<FetchResult>()
        GlobalScope.launch {
            try {
                val result = fetchInnerPage()
                result.updateFetchResult()
                // The result is stored in the callable before future.run(), so the future
                // completes with this result.
                callable.set(result)
                future.run()
            } catch (t: Throwable) {
                // Any failure from the inner fetch or the item updates is passed to the future
                // rather than thrown inside the coroutine.
                future.setException(t)
            }
        }
        return future
    }

    // Calls super.fetchPage() and returns its result as a suspendable function.
    // Wraps the future returned from super.fetchPage in an await.
    // This enables fetchInnerPage() to be called in GlobalScope.launch in fetchPage().
    private suspend fun fetchInnerPage(): FetchResult = super.fetchPage().await()

    private fun FetchResult.updateFetchResult() {
        // With no browse items, the result passes through unchanged.
        browseItems?.forEach { browseItem ->
            browseItem.updateBrowseItem()
        }
    }

    private fun BrowseItem.updateBrowseItem() {
        // Only items with a PreplannedMapAreaPayload are examined; all other items keep their
        // existing downloadInfo.
        val preplannedMapAreaPayload = payload as? PreplannedMapAreaPayload
        if (preplannedMapAreaPayload != null) {
            val downloadId = PreplannedMapAreaDownloadService.id(
                userId = userIdProvider(),
                parentWebmapItemId = preplannedMapAreaPayload.offlineMapPortalItem.itemId,
                preplannedMapAreaItemId = itemId
            )
            // Null progress means the service has no download for this id, so no monitor is
            // attached and downloadInfo is left as it was.
            downloadService.getDownloadProgress(downloadId)?.let { progress ->
                addDownloadMonitor(parentWebmapItemId = downloadId.parentWebmapItemId)
                downloadInfo = createDownloadInfoFromPreplannedMapAreaDownloadProgress(downloadId, progress)
            }
        }
    }


    private fun BrowseItem.addDownloadMonitor(
        parentWebmapItemId: String
    ) {
        BrowseItemDownloadMonitor(
            browseItem = this, delegate = PreplannedMapAreaDownloadServiceMonitorDelegate(
                userIdProvider = userIdProvider,
                browseItem = this,
                parentWebmapItemId = parentWebmapItemId)
        ).attachToDownloadService(downloadService)
    }

    companion object {
        private const val TAG = "DnldPreplanMapAreaFtchr"

        private inline fun logd(message: String) = Log.d(TAG, message)
    }
}
