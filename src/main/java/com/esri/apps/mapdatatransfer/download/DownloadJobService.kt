package com.esri.apps.mapdatatransfer.download

import com.esri.apps.commonruntime.isUserCancelledError
import com.esri.apps.core.logDebug
import com.esri.apps.core.logError
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mapdatatransfer.AsynchronousOperationServiceRegistry
import com.esri.apps.mapdatatransfer.Identification
import com.google.common.io.Files
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A [DownloadService] implementation which works with [DownloadJob]s.
 */
class DownloadJobService<RequestType, IdType : Identification, JobType : DownloadJob>(private val delegate: Delegate<RequestType, IdType, JobType>) : DownloadService<RequestType, IdType> {

    /**
     * The delegate the service uses to create the download jobs and handle output paths and directories.
     * @param RequestType The type representing download requests.
     * @param IdType The type used to represent ids which identify downloads and the downloaded files.
     * @param JobType The type of the download job the service works with.
     */
    interface Delegate<RequestType, IdType : Identification, JobType : DownloadJob> {

        /**
         * The id to use for a download request.
         */
        fun newId(request: RequestType): IdType

        /**
         * The output path for a download request.
         */
        fun getOutputPath(request: RequestType): String

        /**
         * The temporary download path for a download request.
         */
        fun getTemporaryDownloadPath(request: RequestType): TemporaryDownloadPath

        /**
         * Create a download job for a download request.
         */
        fun createJob(request: RequestType): JobType
        /**
         * Indicates whether a job has encountered errors.
         */
        fun hasErrors(job: JobType): Boolean

        /**
         * Create an exception to describe the error a job encountered.
         */
        fun createException(job: JobType): Throwable

        /**
         * Whether the download output is a directory rather than a single file.
         */
        val isDirectory: Boolean
    }

    private val registry = AsynchronousOperationServiceRegistry<IdType, RequestType, JobType, Int>()

    private val _downloadStartedEvent = RaisableEventImpl<IdType>()

    /**
     * Raised after a download has been started.
     */
    override val downloadStarted: Event<IdType> = _downloadStartedEvent.readOnlyEvent

    private val _downloadCanceledEvent = RaisableEventImpl<IdType>()

    /**
     * Raised after a download has been canceled.
     */
    override val downloadCanceled: Event<IdType> = _downloadCanceledEvent.readOnlyEvent

    private val _downloadFinishedEvent = RaisableEventImpl<IdType>()

    /**
     * Raised after a download has finished.
     */
    override val downloadFinished: Event<IdType> = _downloadFinishedEvent.readOnlyEvent

    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<IdType>>()

    /**
     * Raised if a download failed due to an error.
     */
    override val downloadFailed: Event<DownloadFailedEventArgs<IdType>> = _downloadFailedEvent.readOnlyEvent

    private val _downloadProgressChangedEvent = RaisableEventImpl<DownloadProgressChangedEventArgs<IdType>>()

    /**
     * Raised if the progress of a download has changed.
     */
    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<IdType>> = _downloadProgressChangedEvent.readOnlyEvent

    /**
     * Starts a new download.
     */
    override suspend fun download(request: RequestType): IdType = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. A stale temporary path is removed before the directory is
        // recreated. If the directory cannot be created, an IOException is thrown before any id or
        // job is registered.
        val path = delegate.getTemporaryDownloadPath(request)
        if (path.shouldDeleteOnDownload) {
            deleteOutputDirectory(path.path)
        }
        if (!createOutputDirectory(path.path)) {
            throw IOException("Error creating output directory")
        }
    }.let {
        // This block runs after withContext returns, back on the caller's context. The id is
        // returned as soon as the job is launched, so the download may still be starting.
        val id = delegate.newId(request)
        val job = delegate.createJob(request).apply {
            addProgressChangedListener { progress: DownloadProgress -> onJobProgressChanged(this, progress) }
            addJobDoneListener(Runnable { onJobDone(this) })
        }
        // Both listeners look the job up in the registry and ignore jobs that are not there. The
        // entry must therefore exist before start() is called.
        registry.addEntry(id, request, job)
        GlobalScope.launch(Dispatchers.Default) {
            // Raised before the job starts, so its handlers are done before the job's listeners run.
            _downloadStartedEvent.raise(this, id)
            job.start()
        }
        id
    }

    /**
     * Errors are logged and swallowed, so a failed or partial delete never stops the caller.
     */
    private fun deleteOutputDirectory(path: String) {
        try {
            File(path).deleteRecursively()
        } catch (e: Throwable) {
            logError(this, "deleteOutputDirectory: failed", e)
        }
    }

    /**
     * Returns true if the path already exists, and returns false instead of throwing.
     */
    private fun createOutputDirectory(path: String): Boolean {
        return try {
            File(path).let { it.exists() || it.mkdirs() }
        } catch (e: Throwable) {
            logError(this, "createOutputDirectory: mkdirs failed", e)
            false
        }
    }

    /**
     * Handles the 'progress changed' event of a job.
     */
    internal fun onJobProgressChanged(job: JobType, progress: DownloadProgress) {
        // Progress from jobs no longer in the registry (finished or cancelled) is dropped. The
        // stored value comes from job.progress, while the event carries the listener's argument.
        registry.get(job)?.let { downloadEntry ->
            logDebug(this, "onJobProgressChanged: id=${downloadEntry.moniker.identifier} progress=${job.progress}")
            downloadEntry.progress = job.progress
            _downloadProgressChangedEvent.raise(this,
                    DownloadProgressChangedEventArgs(downloadEntry.moniker, progress))
        }
    }

    /**
     * Handles the 'job done' event of a job.
     */
    internal fun onJobDone(job: JobType) {
        // The entry is removed before the outcome is handled. From here on, isBeingDownloaded
        // returns false even while the finished files are still being moved.
        registry.get(job)?.let { downloadEntry ->
            registry.deleteEntry(downloadEntry)
            if (!delegate.hasErrors(job)) onDownloadFinished(downloadEntry)
            else onDownloadFailed(downloadEntry)
        }
    }

    /**
     * Handles the 'download succeeded' event of a job.
     */
    private fun onDownloadFinished(downloadEntry: AsynchronousOperationServiceRegistry.Entry<IdType, RequestType, JobType, Int>) {
        logDebug(this, "onDownloadFinished: id=${downloadEntry.moniker.identifier}")
        // The move runs on the IO dispatcher. downloadFinished is raised only after the move
        // succeeds, and an IOException from the move is reported through downloadFailed instead.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val outputPath = delegate.getOutputPath(downloadEntry.parameters)
                val path = delegate.getTemporaryDownloadPath(downloadEntry.parameters)
                if (delegate.isDirectory) moveDirectory(path.path, outputPath) else moveFile(path.path, outputPath)
                _downloadFinishedEvent.raise(this, downloadEntry.moniker)
            } catch (e: IOException) {
                logError(this, "moveDirectory: error moving directory", e)
                _downloadFailedEvent.raise(this, DownloadFailedEventArgs(downloadEntry.moniker, e))
            }
        }
    }

    private fun moveDirectory(source: String, target: String) {
        Files.move(File(source), File(target))
    }

    private fun moveFile(source: String, target: String) {
        // Only the first listed entry is moved. This expects the temporary directory to hold just
        // the one output file, and the directory is then removed.
        val files = File(source).listFiles()
        Files.move(files.first(), File(target))
        deleteOutputDirectory(source)
    }

    /**
     * Handles the 'download failed' event of a job.
     */
    private fun onDownloadFailed(downloadEntry: AsynchronousOperationServiceRegistry.Entry<IdType, RequestType, JobType, Int>) {
        logError(this, "onDownloadFailed: id=${downloadEntry.moniker.identifier}")

        // Delete files from aborted download.
        deleteOutputDirectory(delegate.getTemporaryDownloadPath(downloadEntry.parameters).path)

        // Delete files from previous download if there was one.
        deleteOutputDirectory(delegate.getOutputPath(downloadEntry.parameters))

        // Do not send error event if the download was canceled by the user.
        val error = downloadEntry.operation.error
        // A user cancellation still gets the cleanup above, but no failure event.
        if (error != null && error.isUserCancelledError) return

        // Raise download failed event.
        val e = delegate.createException(downloadEntry.operation)
        _downloadFailedEvent.raise(this, DownloadFailedEventArgs(downloadEntry.moniker, e))
    }

    /**
     * Cancels a download.
     * @param id The id identifying the download to cancel.
     */
    override fun cancelDownload(id: IdType) {
        // An unknown or already finished id is a no-op. Removing the entry before cancelling means
        // onJobDone finds nothing, so a cancelled job raises downloadCanceled and never
        // downloadFailed.
        registry.get(id)?.let { downloadEntry ->
            registry.deleteEntry(downloadEntry)
            cancelDownload(downloadEntry)
        }
    }

    private fun cancelDownload(downloadEntry: AsynchronousOperationServiceRegistry.Entry<IdType, RequestType, JobType, Int>) {
        downloadEntry.operation.cancel()
        _downloadCanceledEvent.raise(this, downloadEntry.moniker)
    }

    /**
     * Indicates whether a download is currently running or not.
     * @param id The id identifying the download to query.
     */
    override fun isBeingDownloaded(id: IdType) = registry.get(id) != null

    /**
     * Returns the progress of a download.
     * @param id The id identifying the download to query.
     */
    override fun getDownloadProgress(id: IdType) = registry.get(id)?.progress?.let { DownloadProgress(it) }

    /**
     * Returns the ids of active downloads.
     */
    override val activeDownloads: List<IdType>
        get() = registry.allDownloadEntries.map { it.moniker }

    /**
     * Returns the download request of a download.
     * @param id The id identifying the download to query.
     */
    override fun getDownloadRequest(id: IdType): RequestType? {
        return registry.get(id)?.parameters
    }

    /**
     * Represents a temporary download path, i.e. the path a download job might save files to.
     * @property path The path a download job might save files to.
     * @property shouldDeleteOnDownload If `true` then the path should be deleted when starting the job.
     */
    data class TemporaryDownloadPath(
            val path: String,
            val shouldDeleteOnDownload: Boolean)
}
