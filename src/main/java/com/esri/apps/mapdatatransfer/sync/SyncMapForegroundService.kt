/*
 * Runs map sync jobs inside an Android service and mirrors each job's lifecycle in notifications,
 * keeping the service in the foreground while jobs run. Calls from bound clients are forwarded to
 * a wrapped SyncMapServiceImpl. That object's events come back through handlers here, which update
 * notifications and re-raise the same events to this service's own subscribers. The first job to
 * start supplies the foreground notification; when that job ends, the foreground moves to another
 * active job or the service stops itself. A broadcast receiver registered in onCreate turns cancel
 * intents into cancelSyncMap calls.
 */
package com.esri.apps.mapdatatransfer.sync

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.NotificationChannelInfo
import com.esri.apps.mapdatatransfer.R
import com.esri.apps.mapdatatransfer.download.JobNotificationEntry
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationManager

class SyncMapForegroundService : Service(), SyncMapService {
  companion object {
    private const val LOW_IMPORTANCE_CHANNEL_ID =
      "preplanned_area_download_foreground_service_notification_low_importance_channel_id"
    private const val LOW_IMPORTANCE_CHANNEL_NAME = "Downloading map areas"
    private const val LOW_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows active download progress"

    private const val HIGH_IMPORTANCE_CHANNEL_ID =
      "preplanned_area_download_foreground_service_notification_high_importance_channel_id"
    private const val HIGH_IMPORTANCE_CHANNEL_NAME = "Failed downloads"
    private const val HIGH_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows when download fails"

    /**
     * Builds an explicit intent for this service with no extras, so it only identifies the service
     * for starting or binding.
     */
    fun startServiceIntent(context: Context): Intent {
      return Intent(context, SyncMapForegroundService::class.java)
    }
  }

  /**
   * Gives in-process clients the service instance itself, so they call the SyncMapService members
   * directly; onBind returns one shared binder for every client.
   */
  inner class LocalBinder : Binder() {
    fun getService() = this@SyncMapForegroundService
  }

  /**
   * Does the actual sync work; every SyncMapService member of this class delegates here.
   */
  private var syncMapService = SyncMapServiceImpl()

  /**
   * Assigned at the end of onCreate, after the event handlers are attached; a handler that ran
   * before this assignment would throw UninitializedPropertyAccessException.
   */
  private lateinit var notificationManager: JobServiceNotificationManager<SyncMapService.Parameters, SyncMapService.Id>

  //id of the notification currently shown by the foreground service, or null when the service is not in the foreground.
  private var foregroundNotificationId: Int? = null

  private val syncMapForegroundServiceBinder = LocalBinder()

  override fun onBind(intent: Intent): IBinder {
    return syncMapForegroundServiceBinder
  }

  override fun onCreate() {
    super.onCreate()

    initializeEventHandlers()

    registerReceivers()

    val lowImportanceChannelInfo = NotificationChannelInfo(
      LOW_IMPORTANCE_CHANNEL_ID,
      LOW_IMPORTANCE_CHANNEL_NAME,
      LOW_IMPORTANCE_CHANNEL_DESCRIPTION
    )

    val highImportanceChannelInfo = NotificationChannelInfo(
      HIGH_IMPORTANCE_CHANNEL_ID,
      HIGH_IMPORTANCE_CHANNEL_NAME,
      HIGH_IMPORTANCE_CHANNEL_DESCRIPTION
    )

    val context = applicationContext
    // The lambda hands the service itself to the provider as its context.
    val resourceProvider = ResourceProviderImpl { this }
    val factory = SyncMapAreaNotificationFactory(
      this,
      resourceProvider,
      lowImportanceChannelInfo.id,
      highImportanceChannelInfo.id
    )

    notificationManager =
      JobServiceNotificationManager(context, lowImportanceChannelInfo, highImportanceChannelInfo, factory)
  }

  override fun onDestroy() {
    super.onDestroy()

    // If cancelling raises syncMapCanceled, onSyncCanceled removes that job's notification and may
    // move or stop the foreground state.
    syncMapService.activeSyncs.forEach { id ->
      //cancel requests get triggered straight back into the SyncMapService directly rather than going through the ForegroundService version.
      syncMapService.cancelSyncMap(id)
    }

    // Must pair with registerReceivers in onCreate, which registers the same lazily created
    // receiver instance.
    unregisterReceivers()
  }

  override fun syncMap(parameters: SyncMapService.Parameters): SyncMapService.Id {
    return syncMapService.syncMap(parameters)
  }

  override fun cancelSyncMap(id: SyncMapService.Id): Boolean {
    return syncMapService.cancelSyncMap(id)
  }

  override fun isItemSyncing(id: SyncMapService.Id): Boolean {
    return syncMapService.isItemSyncing(id)
  }

  override fun getSyncMapProgress(id: SyncMapService.Id): SyncMapService.Progress? {
    return syncMapService.getSyncMapProgress(id)
  }

  override val activeSyncs: List<SyncMapService.Id>
    get() = syncMapService.activeSyncs

  override fun getSyncParameters(id: SyncMapService.Id): SyncMapService.Parameters? {
    return syncMapService.getSyncParameters(id)
  }

  /**
   * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
   * this app reach it; older versions take no such flag.
   */
  private fun registerReceivers() {
    val cancelFilter = IntentFilter(getString(R.string.action_cancel_download))

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(cancelSyncMapReceiver, cancelFilter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      registerReceiver(cancelSyncMapReceiver, cancelFilter)
    }
  }

  private fun unregisterReceivers() {
    unregisterReceiver(cancelSyncMapReceiver)
  }

  /**
   * Each subscription forwards one event of the wrapped service to the matching on* handler below.
   */
  private fun initializeEventHandlers() {
    syncMapService.apply {
      syncMapStarted += { _, id ->
        onSyncStarted(id)
      }

      syncMapFinished += { _, id ->
        onSyncFinished(id)
      }

      syncMapCanceled += { _, id ->
        onSyncCanceled(id)
      }

      syncMapFailed += { _, failedEventArgs ->
        onSyncFailed(failedEventArgs)
      }

      syncMapProgressChanged += { _, progressEventArgs ->
        onSyncProgressChanged(progressEventArgs)
      }
    }
  }

  /**
   * The event is raised first. If parameters are known, a start entry is built. Example: when no
   * job holds the foreground, this entry becomes the foreground notification; when a second job
   * starts, it is posted as an ordinary notification. Either way the entry is stored so that later
   * progress updates and removal can find it.
   */
  private fun onSyncStarted(id: SyncMapService.Id) {
    _syncMapStartedEvent.raise(this, id)

    syncMapService.getSyncParameters(id)?.let { parameters ->
      val notificationEntry = notificationManager.getStartJobNotificationEntry(parameters, id)

      if (!notifyForeground(notificationEntry)) {
        notificationManager.notify(notificationEntry)
      }

      notificationManager.addJobNotificationEntry(notificationEntry)
    }
  }

  /**
   * Updates the job's notification with its percentage before re-raising the progress to
   * subscribers.
   */
  private fun onSyncProgressChanged(progressEventArgs: SyncMapService.Progress) {
    notificationManager.updateNotification(progressEventArgs.id, progressEventArgs.percentageComplete)

    _syncMapProgressChangedEvent.raise(this, progressEventArgs)
  }

  /**
   * A cancel posts no final notification; it only clears the downloading one.
   */
  private fun onSyncCanceled(id: SyncMapService.Id) {
    _syncMapCanceledEvent.raise(this, id)
    removeDownloadingNotification(id)
  }

  /**
   * A finish notification is built from the stored entry's request and id, so a job that had no
   * tracked entry gets none.
   */
  private fun onSyncFinished(id: SyncMapService.Id) {
    _syncMapFinishedEvent.raise(this, id)

    removeDownloadingNotification(id)?.let { downloadEntry ->
      val entry = notificationManager.getFinishJobNotificationEntry(downloadEntry.request, downloadEntry.id)

      notificationManager.notify(entry)
    }
  }

  /**
   * Same path as onSyncFinished, but it posts a failure notification.
   */
  private fun onSyncFailed(failedEventArgs: SyncMapService.SyncMapFailedEventArgs) {
    _syncMapFailedEvent.raise(this, failedEventArgs)

    removeDownloadingNotification(failedEventArgs.id)?.let { downloadEntry ->
      val entry = notificationManager.getFailedJobNotificationEntry(downloadEntry.request, downloadEntry.id)

      notificationManager.notify(entry)
    }
  }

  /**
   * Returns the removed entry, or null if none was tracked. When the removed entry held the
   * foreground, updateForeground hands the foreground to another active job's entry or stops the
   * service. Otherwise its notification is cancelled here.
   */
  private fun removeDownloadingNotification(
    id: SyncMapService.Id
  ): JobNotificationEntry<SyncMapService.Parameters, SyncMapService.Id>? {
    return notificationManager.removeJobNotificationEntry(id)?.also { downloadEntry ->
      val nextDownloadEntry = getNextDownloadId()?.let { nextDownloadId ->
        notificationManager.getJobNotificationEntry(nextDownloadId)
      }

      if (!updateForeground(downloadEntry.notificationId, nextDownloadEntry)) {
        notificationManager.cancel(downloadEntry)
      }
    }
  }

  /**
   * Returns null when no sync is active, which makes updateForeground stop the service.
   */
  private fun getNextDownloadId(): SyncMapService.Id? {
    //this just takes the first item that happens to be in the download list.
    //there is no explicit ordering.

    return syncMapService.activeSyncs.firstOrNull()
  }

  /**
   * Returns true only when this entry claimed the foreground; the caller then skips posting it a
   * second time.
   */
  private fun notifyForeground(
    notificationEntry: JobNotificationEntry<SyncMapService.Parameters, SyncMapService.Id>
  ): Boolean {
    if (foregroundNotificationId == null) {
      foregroundNotificationId = notificationEntry.notificationId
      startForeground(notificationEntry.notificationId, notificationEntry.builder.build())

      return true
    }

    return false
  }

  /**
   * Example: the foreground holds notification 7 and job 9 is still active. When job 7 ends, the
   * foreground switches to 9 and this returns true. When job 9 ends instead, it returns false and
   * the caller cancels notification 9.
   */
  private fun updateForeground(
    oldNotificationId: Int,
    notificationEntry: JobNotificationEntry<SyncMapService.Parameters, SyncMapService.Id>?
  ): Boolean {
    if (foregroundNotificationId != null && oldNotificationId == foregroundNotificationId) {
      if (notificationEntry != null) {
        foregroundNotificationId = notificationEntry.notificationId
        startForeground(notificationEntry.notificationId, notificationEntry.builder.build())
      } else {
        stopForegroundService()
      }
      return true
    }

    return false
  }

  /**
   * Clearing the id first lets the next started job claim the foreground again. Both
   * stopForeground branches also remove the notification.
   */
  private fun stopForegroundService() {
    foregroundNotificationId = null

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      stopForeground(STOP_FOREGROUND_REMOVE)
    } else {
      stopForeground(true)
    }

    // Ends the started state; Android keeps the service alive while clients remain bound.
    stopSelf()
  }

  /**
   * The system will not recreate this service on its own after killing it.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    return START_NOT_STICKY
  }

  /**
   * Each private raisable event is paired with a read-only view, so subscribers can listen but
   * only this class can raise.
   */
  private val _syncMapStartedEvent: RaisableEventImpl<SyncMapService.Id> = RaisableEventImpl()
  override val syncMapStarted: Event<SyncMapService.Id> = _syncMapStartedEvent.readOnlyEvent

  private val _syncMapFinishedEvent: RaisableEventImpl<SyncMapService.Id> = RaisableEventImpl()
  override val syncMapFinished: Event<SyncMapService.Id> = _syncMapFinishedEvent.readOnlyEvent

  private val _syncMapFailedEvent: RaisableEventImpl<SyncMapService.SyncMapFailedEventArgs> = RaisableEventImpl()
  override val syncMapFailed: Event<SyncMapService.SyncMapFailedEventArgs> = _syncMapFailedEvent.readOnlyEvent

  private val _syncMapCanceledEvent: RaisableEventImpl<SyncMapService.Id> = RaisableEventImpl()
  override val syncMapCanceled: Event<SyncMapService.Id> = _syncMapCanceledEvent.readOnlyEvent

  private val _syncMapProgressChangedEvent: RaisableEventImpl<SyncMapService.Progress> = RaisableEventImpl()
  override val syncMapProgressChanged: Event<SyncMapService.Progress> = _syncMapProgressChangedEvent.readOnlyEvent

  /**
   * Lazy creation keeps a single instance, so the same object is both registered and unregistered.
   */
  private val cancelSyncMapReceiver: CancelSyncMapReceiver by lazy { CancelSyncMapReceiver() }

  inner class CancelSyncMapReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // Extra keys come from string resources; a missing extra passes through as null into the Id.
      val userId = intent.getStringExtra(context.getString(R.string.user_id))
      val itemId = intent.getStringExtra(context.getString(R.string.item_id))

      val id = SyncMapService.Id(userId, itemId)

      // Cancels only when the action matches the cancel action from resources, the same string
      // used to build the filter.
      if (intent.action == getString(R.string.action_cancel_download)) {
        cancelSyncMap(id)
      }
    }
  }
}
