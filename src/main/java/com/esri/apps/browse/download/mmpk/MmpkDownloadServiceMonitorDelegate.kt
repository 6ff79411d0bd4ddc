/*
 * Lets a browse item download monitor follow map package downloads. Ids are built from the current
 * user id and the item's id, and download info is made from the id and the progress percentage.
 */
package com.esri.apps.browse.download.mmpk

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService

/** The map package download of an item is known by the user and the item id. */
class MmpkDownloadServiceMonitorDelegate(
        private val userIdProvider: () -> String?,
        private val browseItem: BrowseItem
) : BrowseItemDownloadMonitor.Delegate<PortalItemDownloadService.Id> {

    /**
     * userIdProvider is called on each lookup, so the id follows whichever user is current; a null
     * user id is passed on as is.
     */
    override fun idForBrowseItem(browseItem: BrowseItem) =
            PortalItemDownloadService.id(userIdProvider(), browseItem.itemId)

    override fun createDownloadInfo(downloadId: PortalItemDownloadService.Id, downloadProgress: DownloadProgress) =
            PortalItemDownloadService.createDownloadInfo(downloadId, downloadProgress)
}

fun PortalItemDownloadService.Companion.createDownloadInfo(
        downloadId: PortalItemDownloadService.Id,
        downloadProgress: DownloadProgress
) = DownloadInfo(downloadId, downloadProgress.percentageComplete)
