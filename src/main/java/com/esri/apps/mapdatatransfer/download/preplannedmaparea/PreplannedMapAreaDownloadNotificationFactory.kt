/*
 * Builds the notifications for a preplanned map area download in three states. While processing,
 * it shows a custom layout, a progress bar and a cancel action on the low-importance channel. When
 * finished, it shows a plain message on the same channel. On failure, it uses the high-importance
 * channel and adds a retry action. Every builder starts from getBaseNotificationBuilder.
 * updateProgressNotification then changes the builder kept in the JobNotificationEntry no more
 * than about once a second. Tapping a notification or its retry action opens the app through a
 * view URI that carries the item id, while cancel sends a broadcast to this package carrying the
 * whole Id.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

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

import kotlin.math.roundToLong

class PreplannedMapAreaDownloadNotificationFactory(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val lowImportanceChannelId: String,
    private val highImportanceChannelId: String
) :
    JobServiceNotificationFactory<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> {

    ///////////////////////////////////////////////////////////////////////////
    //  JobServiceNotificationFactory Implementation
    ///////////////////////////////////////////////////////////////////////////

    override fun createProcessingNotification(
        request: PreplannedMapAreaDownloadService.Request,
        id: PreplannedMapAreaDownloadService.Id,
        contentRequestCode: Int,
        cancelRequestCode: Int
    ): NotificationCompat.Builder {
        // At this point the layout holds only the title; the progress text stays blank until the
        // first throttled update fills it in.
        val notificationRemoteView = getNotificationRemoteView(request.title)

        val baseNotificationBuilder = getBaseNotificationBuilder(lowImportanceChannelId)

        baseNotificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // A maximum of 100 matches the percentage scale that updateProgressNotification passes in
        // later. The false makes the bar determinate, starting at 0.
        baseNotificationBuilder.setProgress(100, 0, false)
        baseNotificationBuilder.setCustomContentView(notificationRemoteView)
        // Request codes keep the pending intents of different downloads apart. With
        // FLAG_CANCEL_CURRENT, an equal intent under the same code replaces the earlier
        // PendingIntent.
        baseNotificationBuilder.setContentIntent(
            getOpenItemPendingIntent(contentRequestCode, id.itemId)
        )
        baseNotificationBuilder.addAction(getCancelAction(cancelRequestCode, id))
        // Ongoing keeps the user from swiping the notification away while the download runs.
        baseNotificationBuilder.setOngoing(true)
        return baseNotificationBuilder
    }

    override fun createFinishedNotification(
        request: PreplannedMapAreaDownloadService.Request,
        id: PreplannedMapAreaDownloadService.Id,
        contentRequestCode: Int,
        openRequestCode: Int
    ): NotificationCompat.Builder {
        val baseNotificationBuilder = getBaseNotificationBuilder(lowImportanceChannelId)

        baseNotificationBuilder.setContentTitle(request.title)
        // The size shown comes from the request's declared fileSizeBytes, not from bytes counted
        // during the transfer.
        baseNotificationBuilder.setContentText(getDownloadCompleteMessage(request.fileSizeBytes))
        // If the drawable resolves to null, no large icon is set.
        baseNotificationBuilder.setLargeIcon(
            resourceProvider.getDrawable(
                R.drawable.notification_download_finished
            )?.toBitmap()
        )
        baseNotificationBuilder.setContentIntent(
            getOpenItemPendingIntent(
                openRequestCode,
                id.itemId
            )
        )
        // Tapping the notification dismisses it as well as opening the item.
        baseNotificationBuilder.setAutoCancel(true)
        return baseNotificationBuilder
    }

    override fun createFailedNotification(
        notificationId: Int,
        request: PreplannedMapAreaDownloadService.Request,
        id: PreplannedMapAreaDownloadService.Id,
        contentRequestCode: Int,
        retryRequestCode: Int
    ): NotificationCompat.Builder {
        val baseNotificationBuilder = getBaseNotificationBuilder(highImportanceChannelId)

        baseNotificationBuilder.setContentTitle(request.title)
        baseNotificationBuilder.setContentText(getDownloadfailedMessage(request.fileSizeBytes))
        baseNotificationBuilder.setLargeIcon(
            resourceProvider.getDrawable(
                R.drawable.notification_download_failed
            )?.toBitmap()
        )
        baseNotificationBuilder.setContentIntent(
            getOpenItemPendingIntent(
                contentRequestCode,
                id.itemId
            )
        )
        // Retry opens the same item URI as a content tap but also carries notificationId as an
        // extra.
        baseNotificationBuilder.addAction(
            getRetryAction(
                retryRequestCode,
                id.itemId,
                notificationId
            )
        )
        baseNotificationBuilder.setAutoCancel(true)
        baseNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        return baseNotificationBuilder
    }

    /**
     * Downloaded bytes are estimated from the percentage. For example, with fileSizeBytes
     * 50_000_000 and percentageComplete 37, the estimate is 50_000_000 × 0.37 = 18_500_000. The
     * result is true only when the builder was changed. Calls within a second of the last change
     * return false and leave the builder untouched.
     */
    override fun updateProgressNotification(
        downloadEntry: JobNotificationEntry<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
        percentageComplete: Int,
        bytesDownloaded: Long?
    ): Boolean {
        var shouldUpdate = false
        val totalBytes = downloadEntry.request.fileSizeBytes
        val downloadedBytes = (totalBytes * (percentageComplete / 100.0)).roundToLong()
        if (System.currentTimeMillis() - downloadEntry.lastProgressUpdate > 1_000) {
            shouldUpdate = true
            // A fresh RemoteViews replaces the previous one, so the title is set again along with
            // the new progress text.
            val notificationRemoteView = getNotificationRemoteView(downloadEntry.request.title)
            notificationRemoteView.setTextViewText(
                R.id.notification_progress,
                getProgressMessage(downloadedBytes, totalBytes)
            )
            downloadEntry.builder.setCustomContentView(notificationRemoteView)
            downloadEntry.builder.setProgress(100, percentageComplete, false)
            // The timestamp is stored only after a real update, so skipped calls never push the
            // next allowed update further out.
            downloadEntry.lastProgressUpdate = System.currentTimeMillis()
        }
        return shouldUpdate
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Helper Functions
    ///////////////////////////////////////////////////////////////////////////

    private fun getBaseNotificationBuilder(notificationChannelId: String): NotificationCompat.Builder {
        val baseNotificationBuilder =
            NotificationCompat.Builder(context, notificationChannelId)
        baseNotificationBuilder.setSmallIcon(R.drawable.notification_small_icon)
        baseNotificationBuilder.color =
            ContextCompat.getColor(context, R.color.notification_small_icon)
        // LOW is the default priority here; only the failed notification raises it.
        baseNotificationBuilder.priority = NotificationCompat.PRIORITY_LOW
        return baseNotificationBuilder
    }

    private fun getNotificationRemoteView(title: String): RemoteViews {
        // The layout is resolved from this app's own package.
        return RemoteViews(context.packageName, R.layout.download_progress_notification).apply {
            setTextViewText(R.id.notification_title, title)
        }
    }

    private fun getCancelAction(
        requestCode: Int,
        id: PreplannedMapAreaDownloadService.Id
    ): NotificationCompat.Action {
        // Broadcast to this app only, whose extra keys must match the ones getIdFromIntent in the
        // foreground service reads. userId may be null.
        val intent = Intent(resourceProvider.getString(R.string.action_cancel_download)).apply {
            setPackage(context.packageName)
            putExtra(resourceProvider.getString(R.string.user_id), id.userId)
            putExtra(resourceProvider.getString(R.string.item_id), id.itemId)
            putExtra(
                resourceProvider.getString(R.string.parent_webmap_item_id),
                id.parentWebmapItemId
            )
        }
        // FLAG_IMMUTABLE stops the holder of the pending intent from filling in the intent.
        // FLAG_CANCEL_CURRENT makes the current Id extras replace any earlier ones under the same
        // request code.
        return NotificationCompat.Action(
            R.drawable.close_black_54_24dp,
            resourceProvider.getString(R.string.cancel),
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    private fun getRetryAction(
        requestCode: Int,
        itemId: String,
        notificationId: Int
    ): NotificationCompat.Action {
        return NotificationCompat.Action(
            R.drawable.file_download_black_54_24dp,
            resourceProvider.getString(R.string.retry),
            getOpenItemPendingIntent(requestCode, itemId, notificationId)
        )
    }

    private fun getOpenItemPendingIntent(
        requestCode: Int,
        itemId: String,
        notificationId: Int? = null
    ): PendingIntent {
        // Produces a URI made of the resource scheme, an empty authority and the item id as a
        // query parameter keyed by the item_id resource string.
        val uri = Uri.Builder()
            .scheme(resourceProvider.getString(R.string.app_launch_uri_scheme))
            .authority("")
            .appendQueryParameter(resourceProvider.getString(R.string.item_id), itemId)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Only the retry action passes a notification id; content taps leave this extra off.
        notificationId?.let {
            intent.putExtra(resourceProvider.getString(R.string.notification_id), it)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The unit is picked once from totalBytes and used for both numbers, so both parts of the
     * message always share one unit. If no unit is found, the message is an empty string.
     */
    private fun getProgressMessage(bytesDownloaded: Long, totalBytes: Long): String {
        val unit = FileUtils.getReadableFileSizeUnit(totalBytes)
        return unit?.let {
            resourceProvider.getString(
                R.string.notification_download_progress_format,
                FileUtils.getReadableFileSize(resourceProvider, bytesDownloaded, it),
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, it)
            )
        } ?: ""
    }

    /**
     * Uses the same unit lookup as getProgressMessage, formatting only the total size, with an
     * empty string when no unit is found.
     */
    private fun getDownloadCompleteMessage(totalBytes: Long): String {
        val unit = FileUtils.getReadableFileSizeUnit(totalBytes)
        return unit?.let {
            resourceProvider.getString(
                R.string.notification_download_complete_format,
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, it)
            )
        } ?: ""
    }

    /**
     * Follows the same pattern with the failure format string, again falling back to an empty
     * string.
     */
    private fun getDownloadfailedMessage(totalBytes: Long): String {
        val unit = FileUtils.getReadableFileSizeUnit(totalBytes)
        return unit?.let {
            resourceProvider.getString(
                R.string.notification_download_failed_rename,
                FileUtils.getReadableFileSize(resourceProvider, totalBytes, it)
            )
        } ?: ""
    }
}
