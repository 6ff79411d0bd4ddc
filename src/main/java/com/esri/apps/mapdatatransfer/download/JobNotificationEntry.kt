package com.esri.apps.mapdatatransfer.download

import androidx.core.app.NotificationCompat

/**
 * Data to keep track of download notifications.
 * @property request The download request.
 * @property notificationId The id of the notification.
 * @property builder The builder to update the notification.
 */
class JobNotificationEntry<out RequestType, out IdType>(
        val id: IdType,
        val request: RequestType,
        val notificationId: Int,
        val builder: NotificationCompat.Builder) {

    /**
     * The time the notification was updated last.
     */
    var lastProgressUpdate = System.currentTimeMillis()
}
