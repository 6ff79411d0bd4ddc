/*
 * Lets a browse item download monitor follow on-demand map area downloads; download info comes
 * from createDownloadInfoFromProgress, using the id and the percentage complete.
 */
package com.esri.apps.browse.download.ondemand

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService

/** The on-demand download of a map area is known by the user, the web map and the area id. */
class OnDemandMapAreaDownloadServiceMonitorDelegate(
        private val userIdProvider: () -> String?,
        private val webmapItemId: String,
        private val browseItem: BrowseItem
) : BrowseItemDownloadMonitor.Delegate<OnDemandMapAreaDownloadService.Id> {

    /**
     * Rebuilt on each call from the current user, the fixed web map item id and the browse item's
     * id, so a different user gives a different id.
     */
    override fun idForBrowseItem(browseItem: BrowseItem) =
            OnDemandMapAreaDownloadService.id(userIdProvider(), webmapItemId, browseItem.itemId)

    override fun createDownloadInfo(
            downloadId: OnDemandMapAreaDownloadService.Id,
            downloadProgress: DownloadProgress
    ): DownloadInfo = createDownloadInfoFromProgress(downloadId, downloadProgress)
}
