/*
 * Lets a BrowseItemDownloadMonitor track a preplanned map area: it builds the item's download id
 * and turns that id's progress into DownloadInfo.
 */
package com.esri.apps.browse.download.preplanned

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService

/**
 * A [BrowseItemDownloadMonitor.Delegate] that supports PreplannedMapAreaDownloadService
 */
class PreplannedMapAreaDownloadServiceMonitorDelegate(
    val userIdProvider: () -> String?,
    val browseItem: BrowseItem,
    val parentWebmapItemId: String
) : BrowseItemDownloadMonitor.Delegate<PreplannedMapAreaDownloadService.Id> {

    /**
     * Calls userIdProvider on each lookup, so the id follows the current user; the item id comes
     * from the argument, not the constructor's browseItem.
     */
    override fun idForBrowseItem(browseItem: BrowseItem): PreplannedMapAreaDownloadService.Id =
        PreplannedMapAreaDownloadService.id(
            userId = userIdProvider(),
            parentWebmapItemId = parentWebmapItemId,
            preplannedMapAreaItemId = browseItem.itemId
        )

    /**
     * Uses the same conversion as DownloadingPreplannedMapAreaFetcher, so monitor updates and
     * fetched pages build DownloadInfo the same way.
     */
    override fun createDownloadInfo(
        downloadId: PreplannedMapAreaDownloadService.Id,
        downloadProgress: DownloadProgress
    ): DownloadInfo =
        createDownloadInfoFromPreplannedMapAreaDownloadProgress(downloadId, downloadProgress)

}
