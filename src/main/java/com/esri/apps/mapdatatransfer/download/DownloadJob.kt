/*
 * Exposes a runtime job's progress, error, start, cancel and listeners in download terms.
 */
package com.esri.apps.mapdatatransfer.download

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.concurrent.Job

/** A download carried out by a runtime [job]. */
abstract class DownloadJob(private val job: Job) {
    val progress: Int get() = job.progress
    val error: ArcGISRuntimeException? get() = job.error

    fun start() = job.start()

    fun cancel() = job.cancel()

    /**
     * On each runtime progress change, the job's current percentage is wrapped in a
     * DownloadProgress with no byte count.
     */
    fun addProgressChangedListener(listener: (DownloadProgress) -> Unit) =
            job.addProgressChangedListener { listener(DownloadProgress(job.progress)) }

    fun addJobDoneListener(listener: Runnable) = job.addJobDoneListener(listener)
}
