/*
 * A download job backed by a generate-offline-map job, which also exposes that job's result.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import com.esri.apps.mapdatatransfer.download.DownloadJob
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapJob

class GenerateOfflineMapDownloadJob(private val job: GenerateOfflineMapJob) : DownloadJob(job) {
    val result get() = job.result
}
