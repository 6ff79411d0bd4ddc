package com.esri.apps.browse.download.ondemand

import android.graphics.Bitmap

import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.arcgisruntime.concurrent.ListenableFuture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches downloading on-demand map areas from the OnDemandMapAreaDownloadService.
 *
 * Only returns current download requests for this on-demand map.
 */
class DownloadingOnDemandMapAreaFetcher(
    private val downloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
    private val userIdProvider: () -> String?,
    private val webmapItemId: String
) : Fetcher {

    /**
     * Set by fetchPage and cleared by reset. refresh only fetches again once this is true, so a
     * refresh before the first fetch gives an empty result.
     */
    private var hasFetchedFirstPage = false

    override fun fetchPage(): ListenableFuture<FetchResult> {
        // set the flag to true
        hasFetchedFirstPage = true

        // create listenable future
        val (resultSetter, listenableFuture) = initListenableFuture<FetchResult>()

        // The future is returned before this block runs, so the active downloads are read later on
        // the main thread and the caller gets the result asynchronously.
        GlobalScope.launch(Dispatchers.Main) {
            // get the list of active download requests
            val activeDownloads = getActiveDownloads()

            // convert items into the fetch result and set it
            val fetchResult = createFetchResult(activeDownloads)
            // The result is set before run() so that the future completes with this fetch result.
            resultSetter.set(fetchResult)

            // run the listenable future on the main thread
            listenableFuture.run()
        }

        return listenableFuture
    }

    // Get the list of all active download service requests
    private fun getActiveDownloads(): List<OnDemandMapAreaDownloadService.Id> {
        // get the active download requests
        val ondemandActiveDownloads = downloadService.activeDownloads

        // filter out ones that are not for this web map
        val ondemandActiveDownloadsForThisWebmap =
            ondemandActiveDownloads.filter { it.portalItemId == webmapItemId }

        // Only requests whose portal item id matches this web map are kept. If none match, the
        // page is empty.
        return ondemandActiveDownloadsForThisWebmap
    }

    // create a fetch results object from the list of map area download ids
    private fun createFetchResult(downloadIds: List<OnDemandMapAreaDownloadService.Id>): FetchResult {
        // map each downloadId to a BrowseItem
        val browseItems = downloadIds.map {
            createBrowseItemFromId(it)
        }

        // Every active download for this web map is returned in this single page.
        return FetchResult(
            browseItems,
            true
    )
    }

    // Convert a download id into a BrowseItem instance
    private fun createBrowseItemFromId(downloadId: OnDemandMapAreaDownloadService.Id): BrowseItem {
        // get the download request for this id
        val downloadRequest = downloadService.getDownloadRequest(downloadId)

        // Item's current name is copied from the request
        val title = downloadRequest?.generateParameters?.itemInfo?.title ?: ""

        // create a bitmap from the thumbnail or placeholder if a thumbnail is not available
        val bitmap =
            getDownloadThumbnail(downloadRequest)

        // create the browse item
        val download = BrowseItem(downloadId.areaId, title)
        // The owner comes from the download id, not from userIdProvider.
        download.owner = downloadId.userId
        download.payload = downloadId
        download.setGeneratedThumbnail(bitmap)

        // Check for a download progress and generate the download info object
        val downloadProgress = downloadService.getDownloadProgress(downloadId)
        // Items without progress are still returned, just without download info.
        if (downloadProgress != null) {
            download.downloadInfo = createDownloadInfoFromProgress(downloadId, downloadProgress)
        }

        // add a download monitor
        addDownloadMonitor(download)

        return download
    }

    // Get the thumbnail and convert it into a bitmap. If unable to find an image
    // return the standard placeholder image.
    private fun getDownloadThumbnail(
        downloadRequest: OnDemandMapAreaDownloadService.Request?
    ): Bitmap? {
        // the method will attempt to get the thumbnail from the offline map item info.  If it can't then
        // it will return the built in placeholder image.
        val thumbnailBytes = downloadRequest
            ?.generateParameters
            ?.itemInfo
            ?.thumbnailData

        // A null request, missing item info or missing thumbnail data all fall back to the
        // placeholder bitmap.
        return thumbnailBytes?.toBitmap()
            ?:  BrowseItemThumbnailHelper.getInstance().getPlaceholderBitmap()
    }

    // adds a download monitor to the browse item.
    private fun addDownloadMonitor(browseItem: BrowseItem) {
        // create monitor
        val onDemandMapAreaDownloadServiceMonitorDelegate =
            OnDemandMapAreaDownloadServiceMonitorDelegate(userIdProvider, webmapItemId, browseItem)
        // Each call creates a new monitor bound to this item and attaches it to the service.
        BrowseItemDownloadMonitor(browseItem, onDemandMapAreaDownloadServiceMonitorDelegate)
        // attach the monitor to the service so it gets updates on progress and cancellations
            .attachToDownloadService(downloadService)
    }

    override fun refresh(): ListenableFuture<FetchResult> {
        return if (hasFetchedFirstPage) {
            fetchPage()
        } else {
            // if the first page hasn't yet been fetched, then there's nothing to be refreshed yet
            createEmptyResult()
        }
    }

    private fun createEmptyResult(): ListenableFuture<FetchResult> {
        val listenableFuture = initListenableFuture<FetchResult>().second
        // Runs the future without setting a fetch result.
        listenableFuture.run()
        return listenableFuture
    }

    /**
     * After this, refresh returns an empty result until fetchPage is called again.
     */
    override fun reset() {
        hasFetchedFirstPage = false
    }
}
