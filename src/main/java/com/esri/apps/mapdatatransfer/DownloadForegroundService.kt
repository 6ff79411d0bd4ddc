/*
 * Runs download jobs as an Android service by handing every call to an inner download service
 * built by the delegate, and re-raising that service's events with itself as sender. onCreate
 * subscribes to the inner events, registers the cancel receiver and builds the notification
 * manager. The first job to start while no notification is foreground calls startForeground; later
 * jobs get ordinary notifications. When the foreground job's notification is removed, the
 * foreground role passes to the entry of the first active download, or the service stops itself if
 * there is no such entry. onDestroy cancels every active download before unregistering the
 * receiver.
 */
package com.esri.apps.mapdatatransfer

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.JobNotificationEntry
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationFactory
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationManager

/**
 * A foreground service base class that manages the life cycle of downloads and runs as a
 * foreground service.
 *
 * Objects inheriting from the [DownloadForegroundService] class are responsible for maintaining the
 * life cycle of a download including starting, finishing, failing, and cancelling.
 */
abstract class DownloadForegroundService<RequestType, IdType : Identification>(
    delegate: Delegate<RequestType, IdType>
) :
    Service(),
    DownloadService<RequestType, IdType> {

    /**
     * Supplies the parts this service cannot build itself: createDownloadService is called while
     * the object is being constructed, while the channel values and notification factory are read
     * in onCreate and getIdFromIntent is used by the cancel receiver.
     */
    interface Delegate<RequestType, IdType : Identification> {
        fun getIdFromIntent(context: Context, intent: Intent) : IdType

        fun createDownloadService(): DownloadService<RequestType, IdType>

        val lowImportanceChannelId: String
        val lowImportanceChannelName: String
        val lowImportanceChannelDescription: String
        val highImportanceChannelId: String
        val highImportanceChannelName: String
        val highImportanceChannelDescription: String

        fun createDownloadNotificationFactory(
            context: Context,
            resourceProvider: ResourceProvider,
            lowImportanceChannelId: String,
            highImportanceChannelId: String
        ) :  JobServiceNotificationFactory<RequestType, IdType>
    }

    /**
     * The [DownloadService] object for this [DownloadForegroundService].
     */
    private val downloadService = delegate.createDownloadService()

    /**
     * A [JobServiceNotificationManager] for managing the notifications.
     */
    private lateinit var notificationManager : JobServiceNotificationManager<RequestType, IdType>

    /**
     * The id for the notification to be foregrounded.
     */
    private var foregroundNotificationId : Int? = null

    private val _downloadStartedEvent = RaisableEventImpl<IdType>()
    override val downloadStarted = _downloadStartedEvent.readOnlyEvent

    private val _downloadFinishedEvent = RaisableEventImpl<IdType>()
    override val downloadFinished: Event<IdType> =
        _downloadFinishedEvent.readOnlyEvent

    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<IdType>>()
    override val downloadFailed: Event<DownloadFailedEventArgs<IdType>> =
        _downloadFailedEvent.readOnlyEvent

    private val _downloadCanceledEvent = RaisableEventImpl<IdType>()
    override val downloadCanceled: Event<IdType> =
        _downloadCanceledEvent.readOnlyEvent

    private val _downloadProgressChangedEvent =
        RaisableEventImpl<DownloadProgressChangedEventArgs<IdType>>()
    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<IdType>> =
        _downloadProgressChangedEvent.readOnlyEvent

    /**
     * Kept as a property because the cancel receiver and onCreate need the delegate after the
     * constructor has run.
     */
    private val delegate = delegate

    /**
     * The event handlers are subscribed before notificationManager is assigned, so they depend on
     * no download event arriving before onCreate returns; reading the lateinit property earlier
     * would throw.
     */
    override fun onCreate() {
        super.onCreate()

        initializeEventHandlers()
        registerReceivers()

        val lowInfo = with(delegate) { NotificationChannelInfo(
            lowImportanceChannelId,
            lowImportanceChannelName,
            lowImportanceChannelDescription
        ) }

        val highInfo = with(delegate) { NotificationChannelInfo(
            highImportanceChannelId,
            highImportanceChannelName,
            highImportanceChannelDescription
        ) }

        // The factory gets only the channel ids, while the manager gets the full id, name and
        // description of both channels.
        val factory = delegate.createDownloadNotificationFactory(
            this,
            ResourceProviderImpl { this },
            lowInfo.id,
            highInfo.id
        )

        notificationManager = JobServiceNotificationManager(applicationContext, lowInfo, highInfo, factory)
    }

    /**
     * Each cancelDownload may raise downloadCanceled, which runs onDownloadCanceled and the
     * foreground hand-off while the service is being destroyed; the receiver is unregistered only
     * after that.
     */
    override fun onDestroy() {
        super.onDestroy()

        downloadService.activeDownloads.forEach {
            downloadService.cancelDownload(it)
        }

        unregisterReceivers()
    }

    /**
     * These overrides forward directly to the inner service and add no behaviour of their own.
     */
    override suspend fun download(request: RequestType) = downloadService.download(request)

    override fun cancelDownload(id: IdType) {
        downloadService.cancelDownload(id)
    }

    override fun isBeingDownloaded(id: IdType) = downloadService.isBeingDownloaded(id)

    override fun getDownloadProgress(id: IdType) = downloadService.getDownloadProgress(id)

    override val activeDownloads: List<IdType>
        get() = downloadService.activeDownloads

    override fun getDownloadRequest(id: IdType) = downloadService.getDownloadRequest(id)

    /**
     * Cancel receiver for canceling a download from a notification.
     */
    private val cancelDownloadReceiver: CancelDownloadReceiver by lazy {
        CancelDownloadReceiver()
    }

    /**
     * Receiver to cancel a download.
     *
     * When a user needs to cancel a download through a notification, this receiver cancels the
     * download.
     */
    inner class CancelDownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The id is read from the intent before the action is checked, so getIdFromIntent must
            // accept any intent that reaches this receiver.
            val id = delegate.getIdFromIntent(context, intent)
            if (intent.action == getString(R.string.action_cancel_download)) {
                cancelDownload(id)
            }
        }
    }

    private fun registerReceivers() {
        val filter = IntentFilter(getString(R.string.action_cancel_download))
        // From Android 13 the receiver is registered as not exported, so other apps cannot send it
        // a cancel broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelDownloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(cancelDownloadReceiver, filter)
        }
    }
    private fun unregisterReceivers() {
        unregisterReceiver(cancelDownloadReceiver)
    }

    private fun initializeEventHandlers() {
        with(downloadService) {
            // The inner sender argument is ignored; each handler re-raises the event with this
            // service as the sender.
            downloadStarted += { _, id -> onDownloadStarted(id) }
            downloadFinished += { _, id -> onDownloadFinished(id) }
            downloadCanceled += { _, id -> onDownloadCanceled(id) }
            downloadFailed += { _, args -> onDownloadFailed(args) }
            downloadProgressChanged += { _, args -> onDownloadProgressChanged(args) }
        }
    }

    /**
     * The event is raised even when no request is found; only the notification steps are skipped
     * in that case.
     */
    private fun onDownloadStarted(id: IdType) {
        _downloadStartedEvent.raise(this@DownloadForegroundService, id)

        with(downloadService) {
            val request = getDownloadRequest(id) ?: return
            notificationManager.also { nm ->
                val n = nm.getStartJobNotificationEntry(request, id)
                // The entry is recorded in the manager whether it became the foreground
                // notification or a plain one, so progress updates and removal can find it later.
                if(!notifyForeground(n)) {
                    nm.notify(n)
                }
                nm.addJobNotificationEntry(n)
            }
        }
    }

    /**
     * The notification is updated before listeners are told of the new progress.
     */
    private fun onDownloadProgressChanged(args: DownloadProgressChangedEventArgs<IdType>) {
        notificationManager.updateNotification(
            args.id,
            args.progress.percentageComplete,
            args.progress.bytesDownloaded
        )
        _downloadProgressChangedEvent.raise(this@DownloadForegroundService, args)
    }

    private fun onDownloadCanceled(id: IdType) {
        _downloadCanceledEvent.raise(this@DownloadForegroundService, id)
        removeDownloadingNotification(id)
    }

    private fun onDownloadFinished(id: IdType) {
        _downloadFinishedEvent.raise(this@DownloadForegroundService, id)
        // The finish notification is built from the removed entry, so a job that never had an
        // entry, such as one whose request was null at start, gets no finish notification.
        val entry = removeDownloadingNotification(id)
        entry?.let {
            notificationManager.getFinishJobNotificationEntry(entry.request, entry.id).also {n ->
                notificationManager.notify(n)
            }
        }
    }

    private fun onDownloadFailed(args: DownloadFailedEventArgs<IdType>) {
        _downloadFailedEvent.raise(this@DownloadForegroundService, args)
        // The failure notification is posted only when the job had an entry and
        // args.showNotification is true.
        removeDownloadingNotification(args.id)?.let {entry ->
            if (args.showNotification) {
                notificationManager.getFailedJobNotificationEntry(entry.request, entry.id).also {n ->
                    notificationManager.notify(n)
                }
            }
        }
    }

    /**
     * Returns the removed entry, or null if none was tracked for id. If the removed notification
     * was the foreground one, the foreground role moves elsewhere and nothing is cancelled here;
     * otherwise the notification is cancelled. Example: foreground id 7 is removed and the first
     * active download has entry 9, so 9 becomes foreground.
     */
    private fun removeDownloadingNotification(id: IdType) = with(notificationManager) {
        removeJobNotificationEntry(id)
            ?.also { entry ->
                val downloadId = getNextDownloadId()
                // If there is no active download, or it has no entry, downloadEntry is null and
                // updateForeground stops the service.
                val downloadEntry = downloadId?.let { getJobNotificationEntry(it) }
                if(!updateForeground(entry.notificationId, downloadEntry)) {
                    cancel(entry)
                }
            }
    }

    /**
     * The next foreground job depends on the order of activeDownloads in the inner service.
     */
    private fun getNextDownloadId() = downloadService.activeDownloads.firstOrNull()

    /**
     * Returns true only when it claimed the free foreground slot; the caller then skips posting
     * the same entry a second time.
     */
    private fun notifyForeground(notificationEntry: JobNotificationEntry<RequestType, IdType>): Boolean {
        if (foregroundNotificationId == null) {
            foregroundNotificationId = notificationEntry.notificationId
            startForeground(notificationEntry.notificationId, notificationEntry.builder.build())
            return true
        }
        return false
    }

    private fun updateForeground(
        oldNotificationId: Int,
        downloadEntry: JobNotificationEntry<RequestType, IdType>?
    ): Boolean {
        // A null foregroundNotificationId makes this false, so nothing changes when no
        // notification is foreground.
        if (foregroundNotificationId?.let { it == oldNotificationId } == true) {
            if (downloadEntry != null) {
                foregroundNotificationId = downloadEntry.notificationId
                startForeground(downloadEntry.notificationId, downloadEntry.builder.build())
            } else {
                stopForegroundService()
            }
            // Returns true whenever the old id was the foreground one, whether it was replaced or
            // the service stopped.
            return true
        }
        return false
    }

    private fun stopForegroundService() {
        // Cleared first, so the next download to start can take the foreground role again through
        // notifyForeground.
        foregroundNotificationId = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches end the foreground state and remove its notification; the int flag
            // overload is only available from API 24.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is ignored, and the system will not restart this service after it is killed.
        return START_NOT_STICKY
    }
}
