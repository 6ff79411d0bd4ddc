/*
 * Supplies the on-demand map area details that the generic download job service needs: an id built
 * from the user, web map item and area, the output and temporary paths, and a job that generates
 * an offline map from the request's parameters into the temporary path. Before the job is built,
 * the size of the area of interest is recorded in analytics. After the job ends, hasErrors decides
 * whether it failed. If it did, createException reports each layer and table error to analytics
 * and wraps the result in an exception.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.commonruntime.units.AreaUnits
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.mapdatatransfer.download.DownloadJobService
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask

internal class OnDemandMapAreaDownloadDelegate :
    DownloadJobService.Delegate<
            OnDemandMapAreaDownloadService.Request,
            OnDemandMapAreaDownloadService.Id,
            GenerateOfflineMapDownloadJob> {

    override fun newId(request: OnDemandMapAreaDownloadService.Request): OnDemandMapAreaDownloadService.Id {
        return OnDemandMapAreaDownloadService.id(
            request.userId,
            request.webmapPortalItem.itemId,
            request.areaId
        )
    }

    override fun getOutputPath(request: OnDemandMapAreaDownloadService.Request): String {
        return request.targetPath
    }

    /**
     * createJob passes this same path to generateOfflineMap, so the job writes its output here.
     * The deletion flag is set to true for every request.
     */
    override fun getTemporaryDownloadPath(request: OnDemandMapAreaDownloadService.Request): DownloadJobService.TemporaryDownloadPath {
        return DownloadJobService.TemporaryDownloadPath(
            path = request.temporaryDownloadPath,
            shouldDeleteOnDownload = true
        )
    }

    override fun createJob(request: OnDemandMapAreaDownloadService.Request): GenerateOfflineMapDownloadJob {
        // Both analytics events are sent before the job is constructed, so they are recorded even
        // if creating the task or job throws.
        trackDownloadExtent(request.generateParameters.areaOfInterest)
        AnalyticsManager.track("Offline", "Download adhoc offline area")
        return GenerateOfflineMapDownloadJob(
            OfflineMapTask(request.webmapPortalItem)
                .generateOfflineMap(
                    request.generateParameters, getTemporaryDownloadPath(request).path
                )
        )
    }

    /**
     * A job with no result counts as failed, because a null result falls through to true.
     */
    override fun hasErrors(job: GenerateOfflineMapDownloadJob): Boolean {
        return job.result?.let { result ->
            result.hasErrors()
        } ?: true
    }

    /**
     * The result may be null here. The tracking extension then does nothing, and the exception is
     * still built with the null result.
     */
    override fun createException(job: GenerateOfflineMapDownloadJob): Throwable {
        val offlineMapResult = job.result
        offlineMapResult.trackOnDemandMapAreaDownloadFailed()
        return DownloadOnDemandMapAreaException(offlineMapResult)
    }

    override val isDirectory: Boolean
        get() = true

    private fun GenerateOfflineMapResult?.trackOnDemandMapAreaDownloadFailed() {
        this?.layerErrors?.let {
            for (error in it) {
                // Prefers the message of the underlying cause over the wrapper's. An empty message
                // becomes null and is replaced by the generic message.
                val cleanedLocalizedMessage = (error.value.cause ?: error.value).localizedMessage.emptyToNull()
                AnalyticsManager.track(
                    "Download Errors",
                    cleanedLocalizedMessage ?: genericDownloadFailedMessage
                )
            }
        }
        // Table errors are reported exactly like layer errors, each as a separate "Download
        // Errors" event.
        this?.tableErrors?.let {
            for (error in it) {
                val cleanedLocalizedMessage = (error.value.cause ?: error.value).localizedMessage.emptyToNull()
                AnalyticsManager.track(
                    "Download Errors",
                    cleanedLocalizedMessage ?: genericDownloadFailedMessage
                )
            }
        }
    }

    /**
     * Tracks the size of the download to better understand the area users are requesting.
     */
    private fun trackDownloadExtent(areaOfInterest: Geometry?) {
        areaOfInterest?.let { geometry ->
            val area = GeometryEngine.areaGeodetic(
                geometry,
                AreaUnits.miles,
                GeodeticCurveType.GEODESIC
            ).toInt()
            // The geodetic area is truncated to an Int before bucketing, so 1.9 becomes 1 and
            // lands in "<1 sq mi", while 10.7 becomes 10 and lands in "2-10 sq mi". Only a
            // negative value reaches "unknown".
            val sq_mi_size = when (area) {
                in 0..1 -> "<1 sq mi"
                in 2..10 -> "2-10 sq mi"
                in 11..50 -> "11-50 sq mi"
                in 51..100 -> "51-100 sq mi"
                in 101..Int.MAX_VALUE -> ">100 sq mi"
                else -> "unknown"
            }
            AnalyticsManager.track("Download Extent", sq_mi_size)
        }
    }

    companion object {
        /**
         * The fallback label for analytics when an error carries no usable message.
         */
        const val genericDownloadFailedMessage = "The map package cannot be downloaded"
    }

}
