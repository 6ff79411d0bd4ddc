package com.esri.apps.mapdatatransfer.sync

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.esri.apps.androidcomponents.drawable.toBitmap
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mapdatatransfer.R
import com.esri.apps.mapdatatransfer.download.JobNotificationEntry
import com.esri.apps.mapdatatransfer.download.JobServiceNotificationFactory

/**
 * Provides the base template for creating notifications related to the map update or sync
 * process.
 *
 * @property context used to create the notifications and access resources.
 * @property resourceProvider used to access strings and drawable resources.
 * @property lowImportanceChannelId used to display all of the notifications in the low importance
 * channel.
 * @property highImportanceChannelId used to display the failed notifications in the high
 * importance channel.
 */
class SyncMapAreaNotificationFactory(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val lowImportanceChannelId: String,
    private val highImportanceChannelId: String
) : JobServiceNotificationFactory<SyncMapService.Parameters, SyncMapService.Id> {


    /**
     * Create a base notification required by [JobServiceNotificationFactory] that displays
     * progress for the map update or synchronization job in the low importance channel.
     *
     * @return the notification builder.
     */
    override fun createProcessingNotification(
        request: SyncMapService.Parameters,
        id: SyncMapService.Id,
        contentRequestCode: Int,
        cancelRequestCode: Int
    ): NotificationCompat.Builder {

        // Create the remote view that will display the progress messages for downloading an
        // offline map item.
        val notificationRemoteView = getNotificationRemoteView(request.offlineMapTitle)

        // Use the base builder with the small icon set as well as the priority.  Set
        // the builder to ongoing, so the user can't close the notification until the process
        // has completed.
        val notificationBuilder = getBaseNotificationBuilder(lowImportanceChannelId)
        // The decorated style keeps the system header and action buttons around the custom content
        // view, which is what lets the cancel action show.
        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // The bar starts determinate at 0 of 100 and is advanced later by
        // updateProgressNotification.
        notificationBuilder.setProgress(100, 0, false)
        notificationBuilder.setCustomContentView(notificationRemoteView)
        notificationBuilder.setContentIntent(
            getOpenItemPendingIntent(contentRequestCode, id.itemId)
        )
        notificationBuilder.addAction(
            getCancelAction(cancelRequestCode, id.userId, id.itemId)
        )
        // An ongoing notification can't be swiped away while the job runs.
        notificationBuilder.setOngoing(true)
        return notificationBuilder
    }


    /**
     * If the job is finished without error, an update or sync complete message is used
     * depending on the direction setting for the request.
     *
     * @param request provides the direction setting used to configure the message.
     * @param id the dataset identifier information used to construct the intent that opens
     * the newly downloaded map.
     *
     * @return a notification builder that displays the downloaded offline map title and
     * information about the completed download.  The finished icon is used as the large icon
     * and the notification is added to the low importance channel.  The notification
     * is configured for the user to swipe away.
     */
    override fun createFinishedNotification(
        request: SyncMapService.Parameters,
        id: SyncMapService.Id,
        contentRequestCode: Int,
        openRequestCode: Int
    ): NotificationCompat.Builder {

        val notificationBuilder = getBaseNotificationBuilder(lowImportanceChannelId)
        notificationBuilder.setContentTitle(request.offlineMapTitle)
        // The wording depends on the direction: an update message for download only, a sync
        // message otherwise.
        notificationBuilder.setContentText(getDownloadCompleteMessage(request.isDownloadOnly))
        val largeIcon = resourceProvider.getDrawable(R.drawable.notification_download_finished)
        // When the drawable can't be loaded, null is passed and no large icon is shown.
        notificationBuilder.setLargeIcon(largeIcon?.toBitmap())
        notificationBuilder.setContentIntent(
            getOpenItemPendingIntent(openRequestCode, id.itemId)
        )
        // The finished notification is dismissed when the user taps it.
        notificationBuilder.setAutoCancel(true)
        return notificationBuilder
    }


    /**
     * If the job is unsuccessful, a high importance notification with retry capabilities
     * is created.
     *
     * @param notificationId the notification identifier.
     * @param request provides the direction of the transfer.
     * @param id the user and item identifiers used when creating the pending intents.
     * @param contentRequestCode the original request code.
     * @param retryRequestCode the request code for retrying the download.
     *
     * @return a notification builder that displays the offline map title and there is
     * an action to retry the download.  The high importance notification is
     * configured for the user to swipe away.
     */
    override fun createFailedNotification(
        notificationId: Int,
        request: SyncMapService.Parameters,
        id: SyncMapService.Id,
        contentRequestCode: Int,
        retryRequestCode: Int
    ): NotificationCompat.Builder {

        val notificationBuilder = getBaseNotificationBuilder(highImportanceChannelId)
        notificationBuilder.setContentTitle(request.offlineMapTitle)
        notificationBuilder.setContentText(getDownloadFailedMessage(request.isDownloadOnly))
        val largeIcon = resourceProvider.getDrawable(R.drawable.notification_download_failed)
        notificationBuilder.setLargeIcon(largeIcon?.toBitmap())
        // The failed notification opens the app with the content request code.
        notificationBuilder.setContentIntent(
            getOpenItemPendingIntent(contentRequestCode, id.itemId)
        )
        // The retry action opens the app with the notification id added, so the id is available
        // when the retry starts.
        notificationBuilder.addAction(
            getRetryAction(retryRequestCode, id.itemId, notificationId)
        )
        notificationBuilder.setAutoCancel(true)
        // This overrides the PRIORITY_LOW set by the base builder, so it must come after that
        // call. Priority only affects devices before Android 8.0; later versions use the high
        // importance channel.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        return notificationBuilder
    }


    /**
     * Update the map area's download progress for the current notification by setting the custom
     * notification view that holds the descriptions for downloading the items and the progress
     * bar.  The notification progress message is provided by [getProgressMessage].  The notification
     * progress is updated based on the percentage complete.
     *
     * @param downloadEntry the information about the job notification, including its notification
     * builder and the request's parameters.
     * @param percentageComplete the percentage of work that has been completed.
     * @param bytesDownloaded the bytes downloaded.
     *
     * @return true if the progress is updated.
     */
    override fun updateProgressNotification(
        downloadEntry: JobNotificationEntry<SyncMapService.Parameters, SyncMapService.Id>,
        percentageComplete: Int,
        bytesDownloaded: Long?
    ): Boolean {
        var notificationUpdated = false

        // Local variable for the notification builder used to update the progress.
        val notificationBuilder = downloadEntry.builder

        // Only update the notification when more than a second has passed since the last update.
        val updateInterval = System.currentTimeMillis() - downloadEntry.lastProgressUpdate
        // Progress is pushed at most about once a second; a call within 1000 ms of the last
        // accepted update changes nothing and returns false. The check is strictly greater, so an
        // update exactly 1000 ms later is still skipped.
        if (updateInterval > 1000) {
            // Create the remote view that will display the progress messages for downloading
            // an offline map item.
            val notificationRemoteView =
                getNotificationRemoteView(downloadEntry.request.offlineMapTitle)

            // Update the notifying and the builder for the map area job entry with the
            // progress information.
            notificationRemoteView.setTextViewText(
                R.id.notification_progress,
                getProgressMessage(downloadEntry.request.isDownloadOnly)
            )
            notificationBuilder.setCustomContentView(notificationRemoteView)
            // The maximum stays at 100 to match the processing notification, so percentageComplete
            // is read as a value from 0 to 100.
            notificationBuilder.setProgress(100, percentageComplete, false)
            // The timestamp moves only when an update is applied, so skipped calls never push the
            // next allowed update further back.
            downloadEntry.lastProgressUpdate = System.currentTimeMillis()
            notificationUpdated = true
        }
        return notificationUpdated
    }

    /**
     * Use the base notification to create templates of the combination of notifications
     * related to the map area download and synchronization.  Use the same small icon and
     * color for all notifications.
     *
     * @param notificationChannelId an identifier describing the importance level to
     * associated with the notification.
     *
     * @return a notification builder with the small icon, color and priority assigned.
     */
    private fun getBaseNotificationBuilder(notificationChannelId: String): NotificationCompat.Builder {
        // The channel id decides importance on Android 8.0 and later, so callers choose low or
        // high importance by which id they pass.
        val builder = NotificationCompat.Builder(context, notificationChannelId)

        // Set the small notification icon.  Although the image used in the notification area
        // is similar to the one in the application launcher, there are size restrictions that
        // make it much easier to use white icon on a transparent background.
        builder.setSmallIcon(R.drawable.notification_small_icon)

        // Since this isn't really a notification warranting immediate attention, it is safe
        // to assign the notifications to receive a priority of PRIORITY_LOW.
        builder.color = ContextCompat.getColor(context, R.color.notification_small_icon)
        // Devices before Android 8.0 use this priority; from 8.0 on, the importance of the channel
        // passed in decides instead.
        builder.priority = NotificationCompat.PRIORITY_LOW
        return builder
    }


    /**
     * Create a remote view to display the offline map item information.  This view is used
     * to alert the user which item is currently being updated and synchronized.
     *
     * @param offlineMapItemTitle the title of the item.
     *
     * @return the notification view used to display the notification's progress.
     */
    private fun getNotificationRemoteView(offlineMapItemTitle: String): RemoteViews {
        val notificationRemoteView = RemoteViews(
            context.packageName, R.layout.download_progress_notification
        )
        notificationRemoteView.setTextViewText(
            R.id.notification_title, offlineMapItemTitle
        )
        return notificationRemoteView
    }

    /**
     * Create the cancel action that is added to the download notification.
     *
     * @param requestCode the request code to set within the pending intent.
     * @param userId the user identifier.
     * @param itemId the item identifier.
     *
     * @return an action that sends a broadcast with an action set to cancel the download.
     */
    private fun getCancelAction(requestCode: Int, userId: String?, itemId: String): NotificationCompat.Action {
        val cancelDownloadBroadcastIntent =
            Intent(resourceProvider.getString(R.string.action_cancel_download))
        cancelDownloadBroadcastIntent.setPackage(context.packageName)
        cancelDownloadBroadcastIntent.putExtra(
            resourceProvider.getString(R.string.user_id), userId
        )
        cancelDownloadBroadcastIntent.putExtra(
            resourceProvider.getString(R.string.item_id), itemId
        )
        // The receiver gets the user and item ids through extras whose keys come from string
        // resources, so it has to read them with those same resource keys.
        val cancelDownloadPendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context, requestCode, cancelDownloadBroadcastIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Action(
            R.drawable.close_black_54_24dp,
            resourceProvider.getString(R.string.cancel),
            cancelDownloadPendingIntent
        )
    }

    /**
     * Create the "Retry" action that is added to the download notification.
     *
     * @param requestCode the pending intent request code.
     * @param itemId the item identifier within the notification.
     * @param notificationId the notification identifier added to the intent.
     *
     * @return an action that opens the dataset to retry the download.
     */
    private fun getRetryAction(requestCode: Int, itemId: String, notificationId: Int): NotificationCompat.Action {
        return NotificationCompat.Action(
            R.drawable.file_download_black_54_24dp,
            resourceProvider.getString(R.string.retry),
            getOpenItemPendingIntent(
                requestCode, itemId, notificationId
            )
        )
    }


    /**
     * Create a pending intent that opens the app when selecting the
     * notification.
     *
     * @param requestCode the request code to set within the pending intent.
     * @param itemId the item identifier.
     * @param notificationId the notification identifier added to the intent, if any.
     *
     * @return a pending intent for the activity to be started.
     */
    private fun getOpenItemPendingIntent(
        requestCode: Int, itemId: String,
        notificationId: Int? = null
    ): PendingIntent {

        // Build the URI from its parts.
        val openGroupUriBuilder = Uri.Builder()
        openGroupUriBuilder.scheme(
            resourceProvider.getString(R.string.app_launch_uri_scheme)
        )
        openGroupUriBuilder.authority("")
        openGroupUriBuilder.appendQueryParameter(resourceProvider.getString(R.string.item_id), itemId)
        val openGroupUri = openGroupUriBuilder.build()
        val openContentIntent = Intent(Intent.ACTION_VIEW, openGroupUri)
        // Only the retry action passes a notification id, so only that intent carries the extra.
        // Plain open intents have none.
        notificationId?.let {
            openContentIntent.putExtra(
                resourceProvider.getString(R.string.notification_id),
                notificationId
            )
        }

        // With FLAG_CANCEL_CURRENT, an existing pending intent with the same request code and an
        // equal intent (extras are ignored in that comparison) is cancelled and replaced. Any
        // notification still holding the old one stops responding to it, so separate notifications
        // need distinct request codes.
        return PendingIntent.getActivity(
            context, requestCode, openContentIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Return a message to update the notification when the progress has changed.
     *
     * @param isDownloadOnly true when the request is only to download the map.
     *
     * @return a string resource based on whether the request is a download or
     * synchronization.
     */
    private fun getProgressMessage(isDownloadOnly: Boolean): String {
        return resourceProvider.getString(
            if (isDownloadOnly) R.string.notification_updating
            else R.string.notification_syncing
        )
    }


    /**
     * Return a message to update the notification when the job has completed.
     *
     * @param isDownloadOnly true when the request is only to download the map.
     *
     * @return a string resource based on whether the request is a download or
     * synchronization.
     */
    private fun getDownloadCompleteMessage(isDownloadOnly: Boolean): String {
        return resourceProvider.getString(
            if (isDownloadOnly) R.string.notification_update_complete
            else R.string.notification_sync_complete
        )
    }


    /**
     * Return a failure message.
     *
     * @param isDownloadOnly true when the request is only to download the map.
     *
     * @return a string resource based on whether the request is a download or
     * synchronization.
     */
    private fun getDownloadFailedMessage(isDownloadOnly: Boolean): String {
        return resourceProvider.getString(
            if (isDownloadOnly) R.string.notification_update_failed
            else R.string.notification_sync_failed
        )
    }

    /**
     * Only DOWNLOAD_ONLY counts as an update; every other direction gets the sync wording in the
     * progress, complete and failed messages.
     */
    private val SyncMapService.Parameters.isDownloadOnly: Boolean
        get() = direction == SyncMapService.SyncDirection.DOWNLOAD_ONLY
}
