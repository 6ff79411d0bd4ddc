/*
 * Downloads on-demand offline map areas by passing every request, cancellation and query to one
 * DownloadJobService built around an OnDemandMapAreaDownloadDelegate. Download state, progress and
 * lifecycle events all live in that job service. This class only fixes its request and id types to
 * the ones declared here. Callers get an Id from download or id, then use it for progress,
 * cancellation and request lookups.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import com.esri.apps.event.Event
import com.esri.apps.mapdatatransfer.Identification
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadJobService
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters

class OnDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> {

    data class Id(val userId: String?, val portalItemId: String, val areaId: String): Identification {
        /**
         * Joins user, portal item and area ids with hyphens, and leaves out the user part when
         * userId is null. For example, user "u1", item "p" and area "a" give "u1-p-a", while a
         * null user gives "p-a".
         */
        override val identifier: String
            get() = if (userId != null) "$userId-$portalItemId-$areaId" else "$portalItemId-$areaId"
    }
    data class Request(val userId: String?, val title: String, val webmapPortalItem: PortalItem, val areaId: String,
                       val targetPath: String, val temporaryDownloadPath: String, val generateParameters: GenerateOfflineMapParameters)

    companion object {
        fun id(userId: String?, portalItemId: String, areaId: String) = Id(userId, portalItemId, areaId)
    }

    /**
     * Each instance owns its own job service, so active downloads and events are tracked per
     * service object.
     */
    private val downloadJobService = DownloadJobService(OnDemandMapAreaDownloadDelegate())

    override fun cancelDownload(id: Id) {
        downloadJobService.cancelDownload(id)
    }

    override suspend fun download(request: Request): Id {
        return downloadJobService.download(request)
    }

    override val activeDownloads: List<Id> get() = downloadJobService.activeDownloads
    override val downloadCanceled: Event<Id> get() = downloadJobService.downloadCanceled
    override val downloadFailed: Event<DownloadFailedEventArgs<Id>> get() = downloadJobService.downloadFailed
    override val downloadFinished: Event<Id> get() = downloadJobService.downloadFinished
    override fun getDownloadProgress(id: Id): DownloadProgress? = downloadJobService.getDownloadProgress(id)
    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<Id>> get() = downloadJobService.downloadProgressChanged
    /**
     * The job service's result is cast back to Request, and a null result stays null.
     */
    override fun getDownloadRequest(id: Id): Request? = downloadJobService.getDownloadRequest(id) as Request?
    override val downloadStarted: Event<Id> get() = downloadJobService.downloadStarted
    override fun isBeingDownloaded(id: Id) = downloadJobService.isBeingDownloaded(id)

}
