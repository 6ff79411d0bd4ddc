/*
 * Tells DownloadJobService how to download one preplanned map area of a web map. It defines how
 * the job is keyed, where its output directory and temporary download go, how the runtime download
 * job is started and how its outcome is judged. createJob can point the download at a local
 * reference basemap and enable scheduled updates. hasErrors counts a job with no result as failed.
 * createException sends each layer and table error to analytics and then wraps the result in
 * DownloadPreplannedMapAreaException.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.mapdatatransfer.download.DownloadJobService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService.Request
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedUpdateMode

internal class PreplannedMapAreaDownloadDelegate : DownloadJobService.Delegate<
        PreplannedMapAreaDownloadService.Request,
        PreplannedMapAreaDownloadService.Id,
        PreplannedOfflineMapDownloadJob> {

    /**
     * The id is built from the user, the web map's item and the area's own item.
     */
    override fun newId(request: Request) = PreplannedMapAreaDownloadService.id(
        request.userId,
        request.webmapPortalItem.itemId,
        request.preplannedMapArea.portalItem.itemId
    )

    override fun getOutputPath(request: Request) = request.targetPath

    /**
     * The download at targetPath is handled as a directory rather than a single file.
     */
    override val isDirectory = true

    override fun getTemporaryDownloadPath(request: Request) =
        DownloadJobService.TemporaryDownloadPath(request.temporaryDownloadPath, true)

    override fun createJob(request: Request): PreplannedOfflineMapDownloadJob {
        // This is tracked each time a job is created, before anything is downloaded.
        AnalyticsManager.track("Offline", "Download preplanned offline area")
        val offlineMapTask = OfflineMapTask(request.webmapPortalItem)
        val parameters = DownloadPreplannedOfflineMapParameters(request.preplannedMapArea)
        // A reference basemap is used only when both the directory and the file name are given; if
        // just one is set, the basemap is downloaded as usual.
        if (request.basemapDirectory != null && request.basemapFilename != null) {
            parameters.referenceBasemapDirectory = request.basemapDirectory
            parameters.referenceBasemapFilename = request.basemapFilename
            // The basemap is left out of the download because it is read from the reference
            // location instead.
            parameters.isIncludeBasemap = false
        }
        // Scheduled updates are requested only when both the app and the area's capabilities allow
        // them; otherwise the parameters keep their default update mode.
        if (request.isAppSupportsScheduledUpdates) {
            if (request.preplannedMapArea.updateCapabilities.isSupportsScheduledUpdatesForFeatures) {
                parameters.updateMode = PreplannedUpdateMode.DOWNLOAD_SCHEDULED_UPDATES
            }
        }
        // The runtime job writes into the temporary path, not straight into targetPath.
        return PreplannedOfflineMapDownloadJob(
            offlineMapTask.downloadPreplannedOfflineMap(
                parameters,
                getTemporaryDownloadPath(request).path
            )
        )
    }

    /**
     * A missing result counts as an error, so a job that produced nothing is treated as failed.
     */
    override fun hasErrors(job: PreplannedOfflineMapDownloadJob) =
        job.result?.hasErrors() ?: true

    override fun createException(job: PreplannedOfflineMapDownloadJob): Throwable {
        // The errors are sent to analytics before the exception is built, so they are recorded
        // even if the caller drops the exception.
        trackPreplannedMapAreaDownloadFailed(job.result)
        return DownloadPreplannedMapAreaException(job.result)
    }

    private fun trackPreplannedMapAreaDownloadFailed(
        downloadPreplannedOfflineMapResult: DownloadPreplannedOfflineMapResult?
    ) {
        val layerErrors = downloadPreplannedOfflineMapResult?.layerErrors
        layerErrors?.entries?.forEach { entry ->
            val message = (entry.value.cause ?: entry.value).localizedMessage
            // When emptyToNull yields null, the generic message is tracked instead, so each error
            // still produces one event.
            AnalyticsManager.track(
                "Download Errors", message.emptyToNull()
                    ?: genericDownloadFailedMessage
            )
        }
        val tableErrors = downloadPreplannedOfflineMapResult?.tableErrors
        tableErrors?.entries?.forEach { entry ->
            val message = (entry.value.cause ?: entry.value).localizedMessage
            AnalyticsManager.track(
                "Download Errors", message.emptyToNull()
                    ?: genericDownloadFailedMessage
            )
        }
    }

    companion object {
        const val genericDownloadFailedMessage = "The map package cannot be downloaded"
    }

}
