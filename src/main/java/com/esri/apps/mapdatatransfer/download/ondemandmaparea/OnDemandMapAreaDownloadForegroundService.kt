/*
 * An Android foreground service that runs on-demand map area downloads. Its behaviour comes from
 * the DownloadForegroundService base class, which is configured through a private delegate. The
 * delegate creates the download service and the notification factory, supplies names and ids for
 * two notification channels, and rebuilds a download Id from intent extras. Components in the same
 * process bind to the service and reach the instance through LocalBinder. startServiceIntent
 * builds the explicit intent that targets this class.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mapdatatransfer.DownloadForegroundService
import com.esri.apps.mapdatatransfer.R

class OnDemandMapAreaDownloadForegroundService :
    DownloadForegroundService<
            OnDemandMapAreaDownloadService.Request,
            OnDemandMapAreaDownloadService.Id
            >(OnDemandMapAreaDownloadForegroundServiceDelegate()) {

    // Returns the same binder on every bind. The property is initialised when the service is
    // constructed, so it is set before any bind call arrives, even though it is declared below.
    override fun onBind(intent: Intent): IBinder {
        return onDemandMapAreaDownloadForegroundServiceBinder
    }

    private val onDemandMapAreaDownloadForegroundServiceBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: OnDemandMapAreaDownloadForegroundService
            get() = this@OnDemandMapAreaDownloadForegroundService
    }

    private class OnDemandMapAreaDownloadForegroundServiceDelegate :
        Delegate<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> {

        override fun createDownloadService(): OnDemandMapAreaDownloadService {
            return OnDemandMapAreaDownloadService()
        }

        override fun createDownloadNotificationFactory(
            context: Context,
            resourceProvider: ResourceProvider,
            lowImportanceChannelId: String,
            highImportanceChannelId: String
        ): OnDemandMapAreaDownloadNotificationFactory {
            return OnDemandMapAreaDownloadNotificationFactory(
                context,
                resourceProvider,
                lowImportanceChannelId,
                highImportanceChannelId
            )
        }


        /**
         * Reads the same resource-defined extra keys that the notification factory's cancel action
         * writes. A missing extra passes null into the Id.
         */
        override fun getIdFromIntent(
            context: Context,
            intent: Intent
        ): OnDemandMapAreaDownloadService.Id {

            val userId = intent.getStringExtra(context.getString(R.string.user_id))

            val itemId = intent.getStringExtra(context.getString(R.string.item_id))

            val areaId = intent.getStringExtra(context.getString(R.string.area_id))

            return OnDemandMapAreaDownloadService.Id(userId, itemId, areaId)
        }

        /**
         * In the notification factory, the high-importance channel carries only the
         * failed-download notification; progress and finished notifications use the low-importance
         * channel.
         */
        override val highImportanceChannelDescription: String
            get() = HIGH_IMPORTANCE_CHANNEL_DESCRIPTION
        override val highImportanceChannelId: String
            get() = HIGH_IMPORTANCE_CHANNEL_ID
        override val highImportanceChannelName: String
            get() = HIGH_IMPORTANCE_CHANNEL_NAME

        override val lowImportanceChannelDescription: String
            get() = LOW_IMPORTANCE_CHANNEL_DESCRIPTION
        override val lowImportanceChannelId: String
            get() = LOW_IMPORTANCE_CHANNEL_ID
        override val lowImportanceChannelName: String
            get() = LOW_IMPORTANCE_CHANNEL_NAME
    }

    companion object {
        private const val LOW_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows active download progress"
        private const val LOW_IMPORTANCE_CHANNEL_ID =
            "on_demand_area_download_foreground_service_notification_low_importance_channel_id"
        private const val LOW_IMPORTANCE_CHANNEL_NAME = "Downloading map areas"

        private const val HIGH_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows when download fails"
        private const val HIGH_IMPORTANCE_CHANNEL_ID =
            "on_demand_area_download_foreground_service_notification_high_importance_channel_id"
        private const val HIGH_IMPORTANCE_CHANNEL_NAME = "Failed downloads"


        /**
         * The intent carries no extras; it only names this service class.
         */
        fun startServiceIntent(context: Context) = Intent(
            context,
            OnDemandMapAreaDownloadForegroundService::class.java
        )
    }

}
