/*
 * Builds the notifications for an on-demand area download at three stages. While processing, it
 * shows a custom view with a progress bar, a cancel action, and stays ongoing. When finished, it
 * shows a completion message. On failure, it uses the high-importance channel and adds a retry
 * action. Every builder starts from getBaseNotificationBuilder. Tapping any of them opens the item
 * through a launch URI that carries the item id. updateProgressNotification throttles refreshes to
 * about one per second and returns whether it changed the builder, so the caller knows whether to
 * post it again.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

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

class OnDemandMapAreaDownloadNotificationFactory(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val lowImportanceChannelId: String,
    private val highImportanceChannelId: String
) : JobServiceNotificationFactory<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> {

    override fun createProcessingNotification(
        request: OnDemandMapAreaDownloadService.Request,
        id: OnDemandMapAreaDownloadService.Id,
        contentRequestCode: Int,
        cancelRequestCode: Int

    ): NotificationCompat.Builder {
        val customNotificationView = getNotificationRemoteView(request.title)
        return getBaseNotificationBuilder(lowImportanceChannelId).apply {
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // The bar is determinate, with a maximum of 100, and starts at 0.
            // updateProgressNotification later moves it with the percentage complete.
            setProgress(100, 0, false)
            setCustomContentView(customNotificationView)
            setContentIntent(
                getOpenItemPendingIntent(contentRequestCode, id.portalItemId)
            )
            // The cancel broadcast carries the user, item and area ids under the same resource
            // keys that the foreground service's getIdFromIntent reads back.
            addAction(
                getCancelAction(
                    cancelRequestCode,
                    id.userId,
                    id.portalItemId,
                    request.areaId
                )
            )
            // Ongoing, so the user cannot swipe the notification away while the download runs.
            setOngoing(true)
        }
    }

    override fun createFinishedNotification(
        request: OnDemandMapAreaDownloadService.Request,
        id: OnDemandMapAreaDownloadService.Id,
        contentRequestCode: Int,
        openRequestCode: Int
    ): NotificationCompat.Builder {
        return getBaseNotificationBuilder(lowImportanceChannelId).apply {
            setContentTitle(request.title)
            setContentText(downloadCompleteMsg)
            setLargeIcon(
                resourceProvider.getDrawable(R.drawable.notification_download_finished)
                    ?.toBitmap()
            )
            // Unlike the other stages, the tap intent here uses openRequestCode;
            // contentRequestCode is unused.
            setContentIntent(
                getOpenItemPendingIntent(
                    openRequestCode,
                    id.portalItemId
                )
            )
            setAutoCancel(true)
        }
    }

    override fun createFailedNotification(
        notificationId: Int,
        request: OnDemandMapAreaDownloadService.Request,
        id: OnDemandMapAreaDownloadService.Id,
        contentRequestCode: Int,
        retryRequestCode: Int
    ): NotificationCompat.Builder {
        // Posted on the high-importance channel. Setting PRIORITY_HIGH overrides the base
        // builder's low priority on devices that use priority instead of channels.
        return getBaseNotificationBuilder(highImportanceChannelId)
            .apply {
                setContentTitle(request.title)
                setContentText(downloadfailedMsg)
                setLargeIcon(
                    resourceProvider.getDrawable(R.drawable.notification_download_failed)
                        ?.toBitmap()
                )
                setContentIntent(
                    getOpenItemPendingIntent(
                        contentRequestCode,
                        id.portalItemId
                    )
                )
                addAction(
                    getRetryAction(
                        retryRequestCode,
                        id.portalItemId,
                        notificationId
                    )
                )
                setAutoCancel(true)
                priority = NotificationCompat.PRIORITY_HIGH
            }
    }

    override fun updateProgressNotification(
        downloadEntry: JobNotificationEntry<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
        percentageComplete: Int,
        bytesDownloaded: Long?
    ): Boolean {
        // Refreshes only if more than 1000 ms have passed since the last update. For example, with
        // the last update at 10,000 and now at 10,800, the gap is 800, nothing changes and false
        // is returned. At 11,001 the view and bar are rebuilt. A fresh RemoteViews replaces the
        // previous one, so the title is set again along with the progress text.
        if (System.currentTimeMillis() - downloadEntry.lastProgressUpdate > 1000) {
            getNotificationRemoteView(downloadEntry.request.title).apply {
                setTextViewText(R.id.notification_progress, progressMsg)
                downloadEntry.builder.setCustomContentView(this)
            }
            downloadEntry.builder.setProgress(100, percentageComplete, false)
            // The timestamp is taken after the builder is updated, and the next throttle window is
            // measured from it.
            downloadEntry.lastProgressUpdate = System.currentTimeMillis()
            return true
        }
        return false
    }

    // Notification builder
    private fun getBaseNotificationBuilder(notificationChannelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            context,
            notificationChannelId
        ).apply {
            setSmallIcon(R.drawable.notification_small_icon)
            color = ContextCompat.getColor(context, R.color.notification_small_icon)
            // Low priority is the default; only the failed notification raises it.
            priority = NotificationCompat.PRIORITY_LOW
        }
    }


    /**
     * The layout must contain views with the notification_title id and, for progress updates, the
     * notification_progress id.
     */
    private fun getNotificationRemoteView(title: String): RemoteViews {
        return RemoteViews(
            context.packageName, R.layout.download_progress_notification
        ).apply {
            setTextViewText(
                R.id.notification_title,
                title
            )
        }
    }

    // Actions
    private fun getCancelAction(
        requestCode: Int,
        userId: String?,
        itemId: String,
        areaId: String
    ): NotificationCompat.Action {
        // The action string comes from resources, and setPackage limits delivery of the broadcast
        // to receivers in this app. userId may be null and is then stored as a null extra.
        val intentAction =
            Intent(resourceProvider.getString(R.string.action_cancel_download)).apply {
                setPackage(context.packageName)
                putExtra(resourceProvider.getString(R.string.user_id), userId)
                putExtra(resourceProvider.getString(R.string.item_id), itemId)
                putExtra(resourceProvider.getString(R.string.area_id), areaId)
            }
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code and
        // an equal intent. Android compares intents without their extras, so the request code is
        // what keeps separate downloads apart.
        return NotificationCompat.Action(
            R.drawable.close_black_54_24dp,
            resourceProvider.getString(R.string.cancel),
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intentAction,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }


    /**
     * Retry does not restart the download itself. It opens the item through the same launch URI,
     * with the failed notification's id attached.
     */
    private fun getRetryAction(requestCode: Int, itemId: String, notificationId: Int) =
        NotificationCompat.Action(
            R.drawable.file_download_black_54_24dp,
            resourceProvider.getString(R.string.retry),
            getOpenItemPendingIntent(requestCode, itemId, notificationId)
        )


    private fun getOpenItemPendingIntent(
        requestCode: Int,
        itemId: String,
        notificationId: Int? = null
    ): PendingIntent {
        // The URI uses the app's launch scheme from resources and an empty authority, with the
        // item id as a query parameter under the item_id resource key.
        val uri = Uri.Builder().run {
            scheme(resourceProvider.getString(R.string.app_launch_uri_scheme))
            authority("")
            appendQueryParameter(resourceProvider.getString(R.string.item_id), itemId)
            build()
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Only the retry action passes a notification id; the plain tap intents leave it null and
        // add no extra.
        notificationId?.apply {
            intent.putExtra(resourceProvider.getString(R.string.notification_id), this)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * These getters resolve the string resource on every read instead of caching it.
     */
    private val downloadCompleteMsg: String
        get() = resourceProvider.getString(R.string.notification_download_complete)

    private val downloadfailedMsg: String
        get() = resourceProvider.getString(R.string.notification_download_failed)


    private val progressMsg: String
        get() = resourceProvider.getString(R.string.notification_downloading)

}
