/*
 * Declares how notification builders are made for a job's processing, finished and failed states,
 * and how a progress update changes a posted entry; each request code passed in comes from the
 * manager's id source.
 */
package com.esri.apps.mapdatatransfer.download

import androidx.core.app.NotificationCompat

interface JobServiceNotificationFactory<RequestType, IdType> {
    fun createProcessingNotification(
        request: RequestType,
        id: IdType,
        contentRequestCode: Int,
        cancelRequestCode: Int
    ): NotificationCompat.Builder

    fun createFinishedNotification(
        request: RequestType,
        id: IdType,
        contentRequestCode: Int,
        openRequestCode: Int
    ): NotificationCompat.Builder

    fun createFailedNotification(
        notificationId: Int,
        request: RequestType,
        id: IdType,
        contentRequestCode: Int,
        retryRequestCode: Int
    ): NotificationCompat.Builder

    /**
     * The manager reposts the entry only when this returns true.
     */
    fun updateProgressNotification(
        downloadEntry: JobNotificationEntry<RequestType, IdType>,
        percentageComplete: Int,
        bytesDownloaded: Long?
    ): Boolean
}
