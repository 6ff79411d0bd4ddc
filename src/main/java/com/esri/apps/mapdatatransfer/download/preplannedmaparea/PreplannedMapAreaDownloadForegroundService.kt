/*
 * Adapts the generic download foreground service to preplanned map area downloads by handing a
 * private delegate to the base class constructor. The delegate creates the download service and
 * the notification factory, and it names the two notification channels. It also rebuilds a
 * download Id from the string extras of an incoming intent. Clients that bind get a LocalBinder
 * whose getService returns this running instance.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mapdatatransfer.DownloadForegroundService
import com.esri.apps.mapdatatransfer.R

/**
 * Manages preplanned map area downloads, displays persistent notifications for downloads in progress, failures, and completions.
 */
class PreplannedMapAreaDownloadForegroundService :
    DownloadForegroundService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>(
        PreplannedMapAreaDownloadForegroundServiceDelegate()
    ) {

    companion object {
        /**
         * Builds an explicit intent with no extras, so the caller decides whether to start the
         * service or bind to it.
         */
        fun startServiceIntent(context: Context) =
            Intent(context, PreplannedMapAreaDownloadForegroundService::class.java)

        /**
         * These constants reach the base class only through the delegate's getters below. The low
         * channel is described for active progress and the high channel for failures.
         */
        private const val LOW_IMPORTANCE_CHANNEL_NAME = "Downloading map areas"
        private const val LOW_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows active download progress"
        private const val LOW_IMPORTANCE_CHANNEL_ID =
            "preplanned_area_download_foreground_service_notification_low_importance_channel_id"
        private const val HIGH_IMPORTANCE_CHANNEL_NAME = "Failed downloads"
        private const val HIGH_IMPORTANCE_CHANNEL_DESCRIPTION = "Shows when download fails"
        private const val HIGH_IMPORTANCE_CHANNEL_ID =
            "preplanned_area_download_foreground_service_notification_high_importance_channel_id"
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Service Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    private val preplannedMapAreaDownloadForegroundServiceBinder = LocalBinder()

    /**
     * Every bind gets the same binder instance, which hands out a direct in-process reference to
     * the service.
     */
    override fun onBind(intent: Intent): IBinder {
        return preplannedMapAreaDownloadForegroundServiceBinder
    }

    /**
     * Declared inner so that getService can return the enclosing service instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PreplannedMapAreaDownloadForegroundService =
            this@PreplannedMapAreaDownloadForegroundService
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Implementation
    ///////////////////////////////////////////////////////////////////////////

    private class PreplannedMapAreaDownloadForegroundServiceDelegate :
        DownloadForegroundService.Delegate<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> {
        /**
         * Returns a new download service each time the base class calls it.
         */
        override fun createDownloadService() = PreplannedMapAreaDownloadService()

        override fun createDownloadNotificationFactory(
            context: Context,
            resourceProvider: ResourceProvider,
            lowImportanceChannelId: String,
            highImportanceChannelId: String
        ) = PreplannedMapAreaDownloadNotificationFactory(
            context = context,
            resourceProvider = resourceProvider,
            lowImportanceChannelId = lowImportanceChannelId,
            highImportanceChannelId = highImportanceChannelId
        )

        /**
         * Looks up the extra keys from string resources at runtime, so they stay in step with the
         * keys the notification factory writes. userId may come back null and is passed through as
         * is. A missing parent webmap item id or item id throws a NullPointerException at the !!
         * operators.
         */
        override fun getIdFromIntent(
            context: Context,
            intent: Intent
        ): PreplannedMapAreaDownloadService.Id {
            val userId =
                intent.getStringExtra(context.getString(R.string.user_id))
            val parentWebmapItemId =
                intent.getStringExtra(context.getString(R.string.parent_webmap_item_id))
            val itemId =
                intent.getStringExtra(context.getString(R.string.item_id))
            return PreplannedMapAreaDownloadService.Id(userId, parentWebmapItemId!!, itemId!!)
        }


        /**
         * Each getter only returns its companion constant.
         */
        override val lowImportanceChannelName: String
            get() = LOW_IMPORTANCE_CHANNEL_NAME

        override val lowImportanceChannelDescription: String
            get() = LOW_IMPORTANCE_CHANNEL_DESCRIPTION

        override val lowImportanceChannelId: String
            get() = LOW_IMPORTANCE_CHANNEL_ID

        override val highImportanceChannelName: String
            get() = HIGH_IMPORTANCE_CHANNEL_NAME

        override val highImportanceChannelId: String
            get() = HIGH_IMPORTANCE_CHANNEL_ID

        override val highImportanceChannelDescription: String
            get() = HIGH_IMPORTANCE_CHANNEL_DESCRIPTION
    }
}
