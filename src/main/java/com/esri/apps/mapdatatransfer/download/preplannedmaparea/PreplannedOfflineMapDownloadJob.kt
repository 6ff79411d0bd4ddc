/*
 * Wraps a runtime preplanned offline map download job as a DownloadJob and exposes that job's
 * result.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import com.esri.apps.mapdatatransfer.download.DownloadJob
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapJob

class PreplannedOfflineMapDownloadJob(private val job: DownloadPreplannedOfflineMapJob) : DownloadJob(job) {
    val result get() = job.result
}
