/*
 * Runs map package downloads in an Android service by delegating to a PortalItemDownloadService,
 * re-raising its events to bound clients and keeping download notifications in step with them.
 * onCreate wires the inner events, registers the cancel broadcast receiver and builds the
 * notification manager, so it must complete before any download starts. Each started download gets
 * a notification entry; the first one becomes the foreground notification, and
 * foregroundNotificationId records which one that is. When a download ends, its entry is removed
 * and the foreground role passes to the next active download, or the service stops when none is
 * left. Clients get the instance through LocalBinder, and cancel broadcasts are routed to
 * cancelDownload.
 */
package com.esri.apps.mapdatatransfer.download.mmpk

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.NotificationChannelInfo
import com.esri.apps.mapdatatransfer.R
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.JobNotificationEntry
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationManager
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadNotificationFactory
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Id
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Request

/**
 * Implements DownloadService only by forwarding each call to the wrapped
 * PortalItemDownloadService, adding notifications and foreground handling on top.
 */
class MmpkDownloadForegroundService :
    Service(),
    DownloadService<Request, Id> {

    companion object {

        /**
         * Returns an explicit intent for this class that callers can use to start or bind the
         * service.
         */
        fun startServiceIntent(context: Context) = Intent(context, MmpkDownloadForegroundService::class.java)

        /**
         * These ids, names and descriptions feed the two NotificationChannelInfo objects built in
         * onCreate: the low-importance channel carries progress and the high-importance one
         * carries failures.
         */
        private const val LOW_IMPORTANCE_CHANNEL_ID = "mmpk_download_foreground_service_notification_low_importance_channel_id"
        private const val LOW_IMPORTANCE_CHANNEL_NAME = "Downloading map packages"
        private const val LOW_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows active download progress"
        private const val HIGH_IMPORTANCE_CHANNEL_ID = "mmpk_download_foreground_service_notification_high_importance_channel_id"
        private const val HIGH_IMPORTANCE_CHANNEL_NAME = "Failed downloads"
        private const val HIGH_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows when download fails"
    }

    /**
     * onBind returns this binder for every bind request.
     */
    private val mmpkDownloadForegroundServiceBinder = LocalBinder()
    /**
     * Performs the actual downloads; its events are forwarded through the handlers below.
     */
    private val mmpkDownloadService = PortalItemDownloadService()

    /**
     * Each private raisable event is paired with a read-only view, and is raised with this service
     * as sender rather than the inner service.
     */
    private val _downloadStartedEvent = RaisableEventImpl<Id>()
    override val downloadStarted = _downloadStartedEvent.readOnlyEvent
    private val _downloadFinishedEvent = RaisableEventImpl<Id>()
    override val downloadFinished = _downloadFinishedEvent.readOnlyEvent
    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<Id>>()
    override val downloadFailed = _downloadFailedEvent.readOnlyEvent
    private val _downloadCanceledEvent = RaisableEventImpl<Id>()
    override val downloadCanceled = _downloadCanceledEvent.readOnlyEvent
    private val _downloadProgressChangedEvent = RaisableEventImpl<DownloadProgressChangedEventArgs<Id>>()
    override val downloadProgressChanged = _downloadProgressChangedEvent.readOnlyEvent

    /**
     * Assigned at the end of onCreate; every download handler reads it.
     */
    private lateinit var notificationManager: JobServiceNotificationManager<Request, Id>

    /* Keep track of foreground service status */
    private var foregroundNotificationId: Int? = null

    /* Cancel download broadcast receiver */
    private val cancelDownloadReceiver by lazy {
        // Created lazily on first registration, and the same instance is later passed to
        // unregisterReceiver so the unregistration matches.
        CancelDownloadReceiver()
    }

    override fun onCreate() {
        super.onCreate()

        // Subscribes to the inner service before any client can bind and start a download.
        initializeEventHandlers()

        // onCreate is only called once per java object lifecycle
        // onDestroy is also only called once at end of object lifecycle
        registerReceivers()

        // Progress notifications use this channel, while the error channel below is passed
        // separately for failures.
        val notificationChannels = NotificationChannelInfo(
            LOW_IMPORTANCE_CHANNEL_ID,
            LOW_IMPORTANCE_CHANNEL_NAME,
            LOW_IMPORTANCE_CHANNEL_DESCRIPTION
        )

        val errorNotificationChannels = NotificationChannelInfo(
            HIGH_IMPORTANCE_CHANNEL_ID,
            HIGH_IMPORTANCE_CHANNEL_NAME,
            HIGH_IMPORTANCE_CHANNEL_DESCRIPTION
        )

        // The factory receives both channel ids so it can build notifications for either channel.
        notificationManager = JobServiceNotificationManager(
            applicationContext,
            notificationChannels,
            errorNotificationChannels,
            PortalItemDownloadNotificationFactory(
                this,
                ResourceProviderImpl { this@MmpkDownloadForegroundService },
                notificationChannels.id,
                errorNotificationChannels.id
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each cancel can raise the canceled event, which removes that download's notification and
        // may hand over or stop the foreground state.
        mmpkDownloadService.activeDownloads.forEach {
            mmpkDownloadService.cancelDownload(it)
        }
        // Undoes the registration made in onCreate.
        unregisterReceivers()
    }

    override fun onBind(intent: Intent): IBinder = mmpkDownloadForegroundServiceBinder

    /**
     * Suspends until the inner service's download call returns.
     */
    override suspend fun download(request: Request) = mmpkDownloadService.download(request)
    override fun cancelDownload(id: Id) = mmpkDownloadService.cancelDownload(id)
    override fun isBeingDownloaded(id: Id) = mmpkDownloadService.isBeingDownloaded(id)
    override fun getDownloadProgress(id: Id) = mmpkDownloadService.getDownloadProgress(id)
    override val activeDownloads: List<Id> get() = mmpkDownloadService.activeDownloads
    override fun getDownloadRequest(id: Id) = mmpkDownloadService.getDownloadRequest(id)

    private fun registerReceivers() {
        // The action string comes from a resource, and the receiver checks the same resource.
        val cancelDownloadFilter = IntentFilter(getString(R.string.action_cancel_download))
        // From API 33 the receiver is registered as not exported; older versions use the
        // two-argument overload without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                cancelDownloadReceiver,
                cancelDownloadFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                cancelDownloadReceiver,
                cancelDownloadFilter
            )
        }
    }

    private fun unregisterReceivers() {
        unregisterReceiver(cancelDownloadReceiver)
    }

    private fun initializeEventHandlers() {
        // Each method reference forwards one inner event to a handler that updates notifications
        // and re-raises it.
        mmpkDownloadService.downloadStarted += this::onDownloadStarted
        mmpkDownloadService.downloadFinished += this::onDownloadFinished
        mmpkDownloadService.downloadCanceled += this::onDownloadCanceled
        mmpkDownloadService.downloadFailed += this::onDownloadFailed
        mmpkDownloadService.downloadProgressChanged += this::onDownloadProgressChanged
    }

    private fun onDownloadStarted(sender: Any, id: Id) {
        // The public event is raised first; if the inner service has no request for this id, no
        // notification is made.
        _downloadStartedEvent.raise(this, id)
        mmpkDownloadService.getDownloadRequest(id)?.let { request ->
            val downloadingNotificationEntry = notificationManager.getStartJobNotificationEntry(request, id)
            // The first download while no foreground notification exists becomes the foreground
            // notification, and later ones are posted as ordinary notifications; either way the
            // entry is stored so it can be removed later.
            val notifyForeground = notifyForeground(downloadingNotificationEntry)
            if (!notifyForeground) {
                notificationManager.notify(downloadingNotificationEntry)
            }
            notificationManager.addJobNotificationEntry(downloadingNotificationEntry)
        }
    }

    private fun onDownloadProgressChanged(sender: Any, progressEventArgs: DownloadProgressChangedEventArgs<Id>) {
        // Updates the notification for this id with its percentage and byte count, then re-raises
        // the event to clients.
        notificationManager.updateNotification(
            progressEventArgs.id,
            progressEventArgs.progress.percentageComplete,
            progressEventArgs.progress.bytesDownloaded
        )
        _downloadProgressChangedEvent.raise(this, progressEventArgs)
    }

    private fun onDownloadCanceled(sender: Any, id: Id) {
        // Cancellation only removes the downloading notification and posts no final notification.
        _downloadCanceledEvent.raise(this, id)
        removeDownloadingNotification(id)
    }

    private fun onDownloadFinished(sender: Any, id: Id) {
        _downloadFinishedEvent.raise(this, id)
        // A finish notification is posted only if a downloading entry existed, and it is built
        // from that entry's request and id.
        removeDownloadingNotification(id)?.let { entry ->
            val downloadFinishedEntry = notificationManager.getFinishJobNotificationEntry(entry.request, entry.id)
            notificationManager.notify(downloadFinishedEntry)
        }
    }

    private fun onDownloadFailed(sender: Any, failedEventArgs: DownloadFailedEventArgs<Id>) {
        _downloadFailedEvent.raise(this, failedEventArgs)
        // Like onDownloadFinished, but it posts a failure notification built from the removed
        // entry.
        removeDownloadingNotification(failedEventArgs.id)?.let { entry ->
            val downloadFailedEntry = notificationManager.getFailedJobNotificationEntry(entry.request, entry.id)
            notificationManager.notify(downloadFailedEntry)
        }
    }

    private fun removeDownloadingNotification(id: Id): JobNotificationEntry<Request, Id>? {
        // Returns null when no entry exists for this id, and in that case the foreground state is
        // left unchanged.
        val downloadNotificationEntry = notificationManager.removeJobNotificationEntry(id)
        downloadNotificationEntry?.let { entry ->

            // the next active download, if any, takes over the foreground notification
            val newEntryToBecomeForegroundOnDownloadComplete =
                getNextDownloadId()?.let { notificationManager.getJobNotificationEntry(it) }
            // Example: A holds foreground with id 1 and B has id 2. A finishes, so
            // updateForeground(1, B's entry) moves the foreground to 2 and returns true, so
            // notification 1 is not cancelled here. If B then finishes with no next entry, the
            // foreground stops. A non-foreground entry makes updateForeground return false, and
            // its notification is cancelled.
            val isForeground =
                updateForeground(entry.notificationId, newEntryToBecomeForegroundOnDownloadComplete)
            if (!isForeground) {
                notificationManager.cancel(entry)
            }
        }

        return downloadNotificationEntry
    }

    /**
     * Takes the first active download, or null when the list is empty.
     */
    private fun getNextDownloadId(): Id? = activeDownloads.firstOrNull()

    /**
     * Make this service a foreground service, so that it does not get killed when going into
     * the background
     * @return true if the service was made foreground with this entry's notification
     */
    private fun notifyForeground(notificationEntry: JobNotificationEntry<Request, Id>): Boolean {
        // Only one notification holds the foreground role at a time, so the foreground is claimed
        // only while none is recorded.
        if (foregroundNotificationId == null) {
            foregroundNotificationId = notificationEntry.notificationId
            startForeground(notificationEntry.notificationId, notificationEntry.builder.build())
            return true
        }

        return false
    }

    /**
     * @param entryToBecomeForegroundOnDownloadComplete
     * should be null if there are no more active downloads, otherwise should be the next download
     * that will take priority
     * @return true if foreground service notification was cancelled or was reused for another active download
     * if false, you will want to cancel the notification
     */
    private fun updateForeground(
        oldNotificationId: Int,
        entryToBecomeForegroundOnDownloadComplete: JobNotificationEntry<Request, Id>?
    ): Boolean {

        // Returns false when there is no foreground notification or the removed one is not the
        // foreground notification, so the caller cancels it as an ordinary notification.
        if (foregroundNotificationId == null || oldNotificationId != foregroundNotificationId) {
            return false
        }

        if (entryToBecomeForegroundOnDownloadComplete != null) {
            // Calling startForeground again with the next entry's notification keeps the service
            // in the foreground under that id.
            foregroundNotificationId = entryToBecomeForegroundOnDownloadComplete.notificationId
            startForeground(
                entryToBecomeForegroundOnDownloadComplete.notificationId,
                entryToBecomeForegroundOnDownloadComplete.builder.build()
            )
        } else {
            stopForegroundService()
        }

        return true
    }

    private fun stopForegroundService() {
        // The id is cleared first so that the next started download claims the foreground again.
        foregroundNotificationId = null
        // since API version 24 on Android 7
        // cancelling the notification manually is no longer necessary, the
        // stopForeground method removes it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // STOP_FOREGROUND_REMOVE also removes the foreground notification; the boolean
            // overload below does the same on older versions.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        // onDestroy will only get called after this point after all bounded service references are unbound
        stopSelf()
    }

    /**
     * The start intent is ignored; downloads are requested through the bound instance.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not recreate this service if it gets killed
        return START_NOT_STICKY
    }

    inner class LocalBinder : Binder() {
        /**
         * Hands the service object itself to clients, so they call its methods directly.
         */
        fun getService(): MmpkDownloadForegroundService = this@MmpkDownloadForegroundService
    }

    inner class CancelDownloadReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent
        ) {
            // userId may be null and is passed to Id unchanged, whereas a missing itemId causes
            // the broadcast to be ignored.
            val userId = intent.getStringExtra(getString(R.string.user_id))
            val itemId = intent.getStringExtra(getString(R.string.item_id))

            // The action is checked again here even though the intent filter already limits which
            // broadcasts arrive.
            if (intent.action == getString(R.string.action_cancel_download) && itemId != null) {
                cancelDownload(Id(userId, itemId))
            }
        }
    }
}
