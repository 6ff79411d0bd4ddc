/*
 * Keeps notification entries keyed by job id and posts them through NotificationManagerCompat.
 * Entries are built by the factory with fresh ids, then registered with addJobNotificationEntry.
 * After that, updateNotification lets the factory change progress and repost, while notify and
 * cancel act on the entry's notificationId. On Android O and up, the constructor first registers
 * one low-importance channel and one high-importance channel.
 */
package com.esri.apps.mapdatatransfer.download

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.esri.apps.androidcore.context.notificationManager
import com.esri.apps.mapdatatransfer.NotificationChannelInfo

class JobServiceNotificationManager<RequestType, IdType>(
    private val context: Context,
    private val lowImportanceChannelInfo: NotificationChannelInfo,
    private val highImportanceChannelInfo: NotificationChannelInfo,
    private val notificationFactory: JobServiceNotificationFactory<RequestType, IdType>
) {
    /**
     * Keyed by each entry's id; adding an entry whose id is already present replaces the old one.
     */
    private val jobEntryMap = HashMap<IdType, JobNotificationEntry<RequestType, IdType>>()
    private var notificationManager: NotificationManagerCompat

    init {
        notificationManager = NotificationManagerCompat.from(context)
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    fun getJobNotificationEntry(id: IdType) = jobEntryMap[id]

    fun addJobNotificationEntry(jobNotificationEntry: JobNotificationEntry<RequestType, IdType>) {
        jobEntryMap[jobNotificationEntry.id] = jobNotificationEntry
    }

    fun removeJobNotificationEntry(id: IdType) = jobEntryMap.remove(id)

    fun getStartJobNotificationEntry(request: RequestType, id: IdType): JobNotificationEntry<RequestType, IdType> {
        // Calls getUniqueId three times in argument order, giving the notification id and then the
        // content and cancel request codes; with lastId at 1000 and a lagging clock, these are
        // 1001, 1002 and 1003.
        return JobNotificationEntry(id, request, getUniqueId(),
            notificationFactory.createProcessingNotification(request, id, getUniqueId(), getUniqueId())
        )
    }

    fun getFinishJobNotificationEntry(request: RequestType, id: IdType): JobNotificationEntry<RequestType, IdType> {
        return JobNotificationEntry(id, request, getUniqueId(),
            notificationFactory.createFinishedNotification(request, id, getUniqueId(), getUniqueId())
        )
    }


    fun getFailedJobNotificationEntry(request: RequestType, id: IdType): JobNotificationEntry<RequestType, IdType> {
        // Drawn first and kept, so the factory receives the same id that the failed notification
        // is posted under.
        val notificationId = getUniqueId()
        return JobNotificationEntry(id, request, notificationId,
            notificationFactory.createFailedNotification(
                notificationId, request, id, getUniqueId(), getUniqueId()
            )
        )
    }

    fun updateNotification(id: IdType, percentageComplete: Int, bytesDownloaded: Long? = null) {
        // An id with no registered entry is ignored, and the factory decides whether the change
        // warrants reposting.
        jobEntryMap[id]?.let { jobNotificationEntry ->
            if (notificationFactory.updateProgressNotification(jobNotificationEntry, percentageComplete, bytesDownloaded)) {
                notify(jobNotificationEntry)
            }
        }
    }

    fun notify(jobNotificationEntry: JobNotificationEntry<RequestType, IdType>) {
        // Builds afresh from the entry's builder on every call, so changes the factory made since
        // the last post are shown.
        notificationManager.notify(jobNotificationEntry.notificationId, jobNotificationEntry.builder.build())
    }

    fun cancel(jobNotificationEntry: JobNotificationEntry<RequestType, IdType>) {
        notificationManager.cancel(jobNotificationEntry.notificationId)
    }


    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        lowImportanceChannelInfo.let { channelInfo ->
            val mChannel = NotificationChannel(channelInfo.id, channelInfo.name, NotificationManager.IMPORTANCE_LOW)
            mChannel.description = channelInfo.description
            // Registering a channel id that already exists only updates its name and description,
            // so building another manager does not reset the user's channel settings.
            highImportanceChannelInfo.let { channelInfo ->
                val highImportanceChannel = NotificationChannel(channelInfo.id, channelInfo.name, NotificationManager.IMPORTANCE_HIGH)
                highImportanceChannel.description = channelInfo.description

                val notificationManager = context.notificationManager
                notificationManager.createNotificationChannel(mChannel)
                notificationManager.createNotificationChannel(highImportanceChannel)
            }
        }

    }


    // Derives an id from the current time, truncated to an Int, and past the last one given, so
    // two ids asked for in the same millisecond still differ
    private fun getUniqueId(): Int = synchronized(Companion) {
        // lastId lives in the companion and the lock is the companion, so ids keep increasing
        // across every manager instance in the process; for example, lastId 1000 and a truncated
        // clock of 998 give 1001.
        maxOf(lastId + 1, System.currentTimeMillis().toInt()).also { lastId = it }
    }

    private companion object {
        private var lastId = 0
    }

}
