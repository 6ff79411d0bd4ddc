/*
 * Builds the Android notifications for a portal item download: an ongoing progress notification,
 * then either a completed one or a failed one. Every builder starts from a shared base that sets
 * the small icon, the accent color and low priority, and then adds its own content and actions.
 * The progress notification uses a custom RemoteViews layout. updateProgressNotification rebuilds
 * that layout's text on the builder held in the JobNotificationEntry, at most once a second.
 * Tapping a notification fires an ACTION_VIEW intent on the app's launch URI for the item, the
 * cancel action sends a broadcast, and the retry action reopens the item with the notification id
 * attached.
 */
package com.esri.apps.mapdatatransfer.download.portalitem

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.esri.apps.androidcomponents.drawable.toBitmap
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.util.FileUtils
import com.esri.apps.mapdatatransfer.R
import com.esri.apps.mapdatatransfer.download.JobNotificationEntry
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationFactory
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Id
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Request

/**
 * Progress and finished notifications are posted to lowImportanceChannelId, and failures to
 * highImportanceChannelId.
 */
class PortalItemDownloadNotificationFactory(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val lowImportanceChannelId: String,
    private val highImportanceChannelId: String

) : JobServiceNotificationFactory<Request, Id> {

    override fun createProcessingNotification(
        request: Request,
        id: Id,
        contentRequestCode: Int,
        cancelRequestCode: Int
    ): NotificationCompat.Builder =
        getBaseNotificationBuilder(lowImportanceChannelId).apply {
            val notificationView = getNotificationRemoteView(request.title)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // Max 100 and progress 0 give a determinate bar at zero; updateProgressNotification
            // later moves it on the same 0–100 scale, so percentageComplete must use that range.
            setProgress(100, 0, false)
            setCustomContentView(notificationView)
            setContentIntent(getOpenItemPendingIntent(contentRequestCode, id.itemId))
            // The cancel broadcast carries both userId and itemId, so its receiver can tell which
            // download to stop.
            addAction(getCancelAction(cancelRequestCode, id.userId, id.itemId))
            // Ongoing keeps the user from swiping the notification away while the download runs.
            setOngoing(true)
        }

    override fun createFinishedNotification(
        request: Request,
        id: Id,
        contentRequestCode: Int,
        openRequestCode: Int
    ): NotificationCompat.Builder {
        return getBaseNotificationBuilder(lowImportanceChannelId).apply {
            setContentTitle(request.title)
            setContentText(getDownloadCompleteMessage(request.fileSizeBytes))
            val icon = resourceProvider.getDrawable(R.drawable.notification_download_finished)
            setLargeIcon(icon?.toBitmap())
            // Unlike the failed notification, the content intent here uses openRequestCode rather
            // than contentRequestCode.
            setContentIntent(getOpenItemPendingIntent(openRequestCode, id.itemId))
            // Auto-cancel removes the notification once it is tapped.
            setAutoCancel(true)
        }
    }

    override fun createFailedNotification(
        notificationId: Int,
        request: Request,
        id: Id,
        contentRequestCode: Int,
        retryRequestCode: Int
    ): NotificationCompat.Builder {
        return getBaseNotificationBuilder(highImportanceChannelId).apply {
            setContentTitle(request.title)
            setContentText(getDownloadfailedMessage(request.fileSizeBytes))
            val icon = resourceProvider.getDrawable(R.drawable.notification_download_failed)
            setLargeIcon(icon?.toBitmap())
            setContentIntent(getOpenItemPendingIntent(contentRequestCode, id.itemId))
            // Retry reuses the open-item intent but adds the notification id, so the opened screen
            // knows which failure notification it came from.
            addAction(getRetryAction(retryRequestCode, id.itemId, notificationId))
            setAutoCancel(true)
            // Overrides the PRIORITY_LOW set by the base builder; the priority field only takes
            // effect on Android versions before 8, where channel importance does not exist.
            priority = NotificationCompat.PRIORITY_HIGH
        }
    }

    override fun updateProgressNotification(
        downloadEntry: JobNotificationEntry<Request, Id>,
        percentageComplete: Int,
        bytesDownloaded: Long?
    ): Boolean {
        // With no byte count there is no size text to show, so the builder is left unchanged and
        // false is returned.
        if (bytesDownloaded == null) return false
        // Throttles rebuilds: if the last update was at 10,000 ms and it is now 10,800 ms, the gap
        // of 800 is not over 1000 and false is returned; at 11,200 ms the notification is rebuilt.
        return if (System.currentTimeMillis() - downloadEntry.lastProgressUpdate > 1000) {
            // A new RemoteViews is built on each update, so the title has to be set again along
            // with the progress text.
            val notificationView = getNotificationRemoteView(downloadEntry.request.title)
            val message = getProgressMessage(bytesDownloaded, downloadEntry.request.fileSizeBytes)
            notificationView.setTextViewText(R.id.notification_progress, message)
            downloadEntry.builder.setCustomContentView(notificationView)
            downloadEntry.builder.setProgress(100, percentageComplete, false)
            // The timestamp is taken after the update, so the next one-second gap is measured from
            // this point.
            downloadEntry.lastProgressUpdate = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    /**
     * The low priority set here is the default that createFailedNotification raises to high.
     */
    private fun getBaseNotificationBuilder(notificationChannelId: String) =
        NotificationCompat.Builder(context, notificationChannelId).apply {
            setSmallIcon(R.drawable.notification_small_icon)
            color = ContextCompat.getColor(context, R.color.notification_small_icon)
            priority = NotificationCompat.PRIORITY_LOW
        }

    private fun getNotificationRemoteView(title: String) =
        RemoteViews(context.packageName, R.layout.download_progress_notification).apply {
            setTextViewText(R.id.notification_title, title)
        }

    /**
     * setPackage makes this an explicit broadcast, so only receivers in this app can get the
     * cancel request.
     */
    private fun getCancelAction(requestCode: Int, userId: String?, itemId: String): NotificationCompat.Action {
        val intent = Intent(resourceProvider.getString(R.string.action_cancel_download)).apply {
            setPackage(context.packageName)
            putExtra(resourceProvider.getString(R.string.user_id), userId)
            putExtra(resourceProvider.getString(R.string.item_id), itemId)
        }
        // PendingIntent matching ignores extras, so the distinct request codes keep these intents
        // apart. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code
        // instead of reusing its old extras.
        return NotificationCompat.Action(
            R.drawable.close_black_54_24dp,
            resourceProvider.getString(R.string.cancel),
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }

    private fun getRetryAction(requestCode: Int, itemId: String, notificationId: Int): NotificationCompat.Action {
        return NotificationCompat.Action(
            R.drawable.file_download_black_54_24dp,
            resourceProvider.getString(R.string.retry),
            getOpenItemPendingIntent(requestCode, itemId, notificationId)
        )
    }

    /**
     * notificationId stays null for plain open actions and is only given by the retry action.
     */
    private fun getOpenItemPendingIntent(requestCode: Int, itemId: String, notificationId: Int? = null): PendingIntent {
        val uri = Uri.Builder().run {
            scheme(resourceProvider.getString(R.string.app_launch_uri_scheme))
            authority("")
            appendQueryParameter(resourceProvider.getString(R.string.item_id), itemId)
            build()
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // The extra is added only when an id was passed, so plain open intents carry just the
            // item URI.
            notificationId?.let { id ->
                putExtra(resourceProvider.getString(R.string.notification_id), id)
            }
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun getProgressMessage(bytesDownloaded: Long, totalBytes: Long): String {
        // The unit is chosen from the total size and used for both numbers, so downloaded and
        // total sizes share a unit. If no unit is returned, the text is empty.
        return FileUtils.getReadableFileSizeUnit(totalBytes)?.let { unit ->
            resourceProvider.getString(
                R.string.notification_download_progress_format,
                FileUtils.getReadableFileSize(resourceProvider, bytesDownloaded, unit),
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, unit)
            )
        } ?: ""
    }

    /**
     * This uses the same unit lookup as the progress text; if no unit is found, the completed
     * message is empty.
     */
    private fun getDownloadCompleteMessage(totalBytes: Long): String {
        return FileUtils.getReadableFileSizeUnit(totalBytes)?.let { unit ->
            resourceProvider.getString(
                R.string.notification_download_complete_format,
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, unit)
            )
        } ?: ""
    }

    /**
     * If no unit is found, the failure text is empty and only the title shows.
     */
    private fun getDownloadfailedMessage(totalBytes: Long): String {
        return FileUtils.getReadableFileSizeUnit(totalBytes)?.let { unit ->
            resourceProvider.getString(
                R.string.notification_download_failed_rename,
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, unit)
            )
        } ?: ""
    }

}
