/*
 * Turns a preplanned map area payload into a BrowseItem, either reusing the cached item keyed by
 * the area's portal item id or building, caching and returning a new one. A new item copies the
 * portal item's metadata and gets a download config pointing at the area's path under the offline
 * map's folder, with size 0. A background coroutine then sums the area's content item sizes and
 * swaps in a config carrying that size. After either path, create may launch a load of the area to
 * record scheduled-update support and ask the update checker to refresh the item's state. The
 * callback runs before those background tasks finish.
 */
package com.esri.apps.browse.models.service.creator

import com.esri.apps.browse.DownloadConfig
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.LocalPreplannedMapAreaPathBuilder
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.data.isProcessing
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.loadAsync
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.google.common.util.concurrent.FutureCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Creates [BrowseItem]s from [PreplannedMapAreaPayload].
 * Caches [BrowseItem]s in [BrowseItemCache].
 *
 * @param itemCache the [BrowseItemCache].
 * @param thumbnailHelper the helper used to set the thumbnail.
 * @param offlineMapsDirectoryPath the root path for all offline map files.
 */
class PreplannedMapAreaBrowseItemCreator(
    private val itemCache: BrowseItemCache,
    private val thumbnailHelper: BrowseItemThumbnailHelper,
    private val offlineMapsDirectoryPath: String
) : BrowseItemCreator<PreplannedMapAreaPayload> {

    /**
     * Scheduled-update info is fetched only when this is true and the item is already downloaded,
     * so set it before calling create.
     */
    var isAppSupportsScheduledUpdates = false
    /**
     * When null, the background load still records isScheduledUpdatesSupported, but no state check
     * runs.
     */
    var browseItemUpdateChecker: BrowseItemUpdateChecker? = null

    override fun create(source: PreplannedMapAreaPayload, callback: FutureCallback<BrowseItem>) {

        // If the area has no portal item, the cache lookup yields null and createItem runs, where
        // the non-null assertion on the portal item throws.
        val browseItem = getCachedItem(source) ?: createItem(source)

        updateScheduledUpdatesInfo(browseItem, source.preplannedMapArea)

        // Invoked on the caller's thread, so the item's size and scheduled-update fields may still
        // change afterwards.
        callback.onSuccess(browseItem)
    }

    private fun getCachedItem(payload: PreplannedMapAreaPayload) =
        payload.preplannedMapArea.portalItem?.itemId?.let { itemCache[it] }

    private fun createItem(payload: PreplannedMapAreaPayload): BrowseItem {

        val offlineMapPath = LocalOfflineMapPathBuilder(offlineMapsDirectoryPath, payload.offlineMapPortalItem).build()
        val localPreplannedMapAreaPath = LocalPreplannedMapAreaPathBuilder(offlineMapPath, payload.preplannedMapArea).build()

        val preplannedMapArea = payload.preplannedMapArea
        val portalItem = preplannedMapArea.portalItem

        val browseItem = BrowseItem(portalItem!!.itemId, portalItem.title)

        browseItem.createDate = portalItem.created
        browseItem.description = portalItem.description
        browseItem.snippet = portalItem.snippet
        browseItem.extent = portalItem.extent
        browseItem.owner = portalItem.owner
        browseItem.payload = payload
        browseItem.unsupportedJson = portalItem.unsupportedJson
        browseItem.typeKeywords = portalItem.typeKeywords
        browseItem.portalItemType = portalItem.type
        browseItem.isDownloadable = true
        browseItem.isDownloaded = false

        // If the portal item is currently processing, we can't create the download config yet.
        if (!portalItem.isProcessing) {
            browseItem.downloadConfig = createDownloadConfig(portalItem, localPreplannedMapAreaPath)
        } else {
            // A processing item gets no download config, so updateSize later leaves it without
            // one.
            browseItem.isSelectable = false
        }

        thumbnailHelper.loadThumbnail(portalItem, browseItem)

        updateSize(browseItem, preplannedMapArea)

        // Caching by item id makes later create calls for the same area return this same instance
        // rather than rebuilding it.
        itemCache.add(browseItem)

        return browseItem
    }

    // Calculates the map area size in the background and updates the browse item's downloadConfig
    // with that size.
    @Suppress("MagicNumber")
    private fun updateSize(browseItem: BrowseItem, preplannedMapArea: PreplannedMapArea) {

        GlobalScope.launch {
            // A null result, on failure or no content items, leaves the size-0 config in place.
            calculateSize(preplannedMapArea)?.let { newSize ->
                browseItem.downloadConfig?.let { downloadConfig ->
                    browseItem.downloadConfig = createDownloadConfig(downloadConfig, newSize)
                }
            }
        }
    }

    // Finds size of the map area by summing the sizes of all the content items in the map area.
    internal suspend fun calculateSize(preplannedMapArea: PreplannedMapArea): Long? {
        // Example: content items of 100, 250 and 50 bytes reduce to 400. An empty list makes
        // reduce throw, which is caught, so it also yields null.
        return try {
            preplannedMapArea.contentItemsAsync
                .await()
                ?.map { item -> item.size }
                ?.reduce { total, itemSize -> total + itemSize }
        } catch (throwable: Throwable) {
            null
        }
    }

    private fun updateScheduledUpdatesInfo(browseItem: BrowseItem, preplannedMapArea: PreplannedMapArea) {
        // New items are created with isDownloaded false, so only a cached item already marked
        // downloaded reaches this branch.
        if (isAppSupportsScheduledUpdates && browseItem.isDownloaded) {
            GlobalScope.launch {
                preplannedMapArea.loadAsync(
                onSuccess = {
                    val updateCapabilities = preplannedMapArea.updateCapabilities
                    browseItem.isScheduledUpdatesSupported = updateCapabilities.isSupportsScheduledUpdatesForFeatures

                    val preplannedMapAreaPortal = preplannedMapArea.portalItem?.portal

                    if (preplannedMapAreaPortal != null) {
                        browseItemUpdateChecker?.updateBrowseItemStateIfChanged(preplannedMapAreaPortal, browseItem)
                    }
                },
                onFailure = { _, _ -> })
            }
        }
    }

    private fun createDownloadConfig(portalItem: PortalItem, filepath: String): DownloadConfig {
        return DownloadConfig(
            portalItem.portal,
            portalItem,
            filepath,
            0L
        ).apply {
            title = portalItem.title
            extent = portalItem.extent
            notificationTitle = portalItem.title
        }
    }

    private fun createDownloadConfig(downloadConfig: DownloadConfig, newFileSize: Long): DownloadConfig {
        // Builds a new config rather than mutating the old one, carrying over portal, item id,
        // path, title, extent and notification title.
        return DownloadConfig(
            downloadConfig.portal,
            downloadConfig.portalItemId,
            downloadConfig.fullFilepath,
            newFileSize
        ).apply {
            title = downloadConfig.title
            extent = downloadConfig.extent
            notificationTitle = downloadConfig.notificationTitle
        }
    }
}
