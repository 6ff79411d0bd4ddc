/*
 * Exposes preplanned map area downloads through the DownloadService interface by forwarding every
 * call and event to one DownloadJobService built around a PreplannedMapAreaDownloadDelegate. A
 * caller passes a Request to download and gets back an Id. That Id is then used to cancel the
 * download, read its progress or stored request, or check whether it is active. The events are the
 * delegate's own event objects.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import com.esri.apps.event.Event
import com.esri.apps.mapdatatransfer.Identification
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadJobService
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea

class PreplannedMapAreaDownloadService :
    DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> {

    /**
     * This job service holds all download state and events, and every member below reads from it
     * or forwards to it.
     */
    private val delegate = DownloadJobService(PreplannedMapAreaDownloadDelegate())

    override fun cancelDownload(id: Id) {
        delegate.cancelDownload(id)
    }

    override suspend fun download(request: Request): Id {
        return delegate.download(request)
    }

    override val activeDownloads: List<Id>
        get() = delegate.activeDownloads

    override val downloadCanceled: Event<Id>
        get() = delegate.downloadCanceled

    override val downloadFailed: Event<DownloadFailedEventArgs<Id>>
        get() = delegate.downloadFailed

    override val downloadFinished: Event<Id>
        get() = delegate.downloadFinished

    override fun getDownloadProgress(id: Id): DownloadProgress? {
        return delegate.getDownloadProgress(id)
    }

    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<Id>>
        get() = delegate.downloadProgressChanged

    override fun getDownloadRequest(id: Id): Request? {
        // The stored request comes back under a broader type and is cast to Request. Null passes
        // through as null.
        return delegate.getDownloadRequest(id) as Request?
    }

    override val downloadStarted: Event<Id>
        get() = delegate.downloadStarted

    override fun isBeingDownloaded(id: Id): Boolean {
        return delegate.isBeingDownloaded(id)
    }

    companion object {
        /**
         * Builds an Id from a download's user and item ids without needing its Request. The last
         * argument becomes the Id's itemId.
         */
        fun id(userId: String?, parentWebmapItemId: String, preplannedMapAreaItemId: String): Id {
            return Id(userId, parentWebmapItemId, preplannedMapAreaItemId)
        }
    }

    /**
     * Will download the data associated with the [preplannedMapArea].
     *
     * @param webmapPortalItem - The webmap's portal item.
     * @param preplannedMapArea - The preplanned map area representing the data to download.
     * @param targetPath - The path where the download is to be saved.
     */
    data class Request(
        val userId: String?,
        val title: String,
        val webmapPortalItem: PortalItem,
        val preplannedMapArea: PreplannedMapArea,
        val targetPath: String,
        val temporaryDownloadPath: String,
        val fileSizeBytes: Long = 0,
        val isAppSupportsScheduledUpdates: Boolean = false,
        val basemapDirectory: String? = null,
        val basemapFilename: String? = null
    )

    /**
     * Data class equality compares all three fields, so two Ids that differ only in
     * parentWebmapItemId are different keys.
     */
    data class Id(
        val userId: String?,
        val parentWebmapItemId: String,
        val itemId: String
    ) : Identification {

        /**
         * For example, userId "u1" with itemId "a9" gives "u1-a9", and a null userId gives "a9".
         * The parent webmap id is left out.
         */
        override val identifier: String
            get() = userId?.let { "$userId-$itemId" } ?: itemId
    }

}
