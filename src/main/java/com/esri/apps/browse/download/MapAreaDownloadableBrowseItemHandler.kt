/*
 * Handles the download, update, cancel and delete requests for map areas in the browse list. A
 * preplanned download first writes the offline map record. It then loads the web map in a
 * GlobalScope coroutine and decides whether an on-device reference basemap can be used, asking the
 * user when the file is missing or its spatial reference differs. After that it attaches a
 * progress monitor and submits a request to the preplanned download service. Cancel and delete
 * suspend on a confirmation message whose dismissal resumes the coroutine with whether the
 * positive action ran. A confirmed delete unregisters geodatabases, removes files, clears the
 * stored title and raises mapAreaRemovedEvent.
 */
package com.esri.apps.browse.download

import android.content.Context
import android.util.Log

import com.esri.apps.androidcomponents.filecontent.isRasterTilePackage
import com.esri.apps.androidcomponents.filecontent.isVectorTilePackage
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.R
import com.esri.apps.browse.download.ondemand.LocalMapAreaTitleRepository
import com.esri.apps.browse.download.preplanned.PreplannedMapAreaDownloadServiceMonitorDelegate
import com.esri.apps.browse.download.preplanned.createDownloadInfoFromPreplannedMapAreaDownloadProgress
import com.esri.apps.browse.extensions.title
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.LocalPreplannedMapAreaPathBuilder
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.data.isProcessing
import com.esri.apps.browse.sync.SyncMapHelper
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.commonruntime.map.applicationProperties
import com.esri.apps.commonruntime.map.spatialReference
import com.esri.apps.core.logError
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.plusAssign
import com.esri.apps.geodatabaseutilities.UnregisterGeodatabaseUtility
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncInfoRepository
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaAnalytics
import com.esri.apps.mapdatatransferui.DeviceBasemapHelper
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.data.VectorTileCache
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.io.deleteRecursively

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A [BrowseViewInteractionHelper.DownloadableBrowseItemHandler] that downloads preplanned map
 * areas, updates downloaded map areas and cancels or deletes map area downloads.
 *
 * Download requests are handed off to the download service that is responsible for handling the
 * download request.
 */
class MapAreaDownloadableBrowseItemHandler(
        private val contextProvider: () -> Context,
        private val preplannedMapAreaDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
        private val onDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
        private val downloadsDirectoryPath: String,
        private val onDeviceOfflineMapsDirectoryPath: String,
        private val resourceProvider: ResourceProvider,
        private val messageFactory: MessageFactory,
        private val currentUserIdProvider: () -> String,
        private val mapAreaRemovedEvent: RaisableEvent<BrowseItem>,
        private val browseItemCache: BrowseItemCache,
        private val localMapAreaTitleRepository: LocalMapAreaTitleRepository,
        private val syncMapHelper: SyncMapHelper,
        private val analytics: AddOfflineMapAreaAnalytics,
        private val syncInfoRepository: SyncInfoRepository? = null,
        private val canDownload: () -> Boolean = { true },
        private val unableToDownload: () -> Unit = {},
        private val isAppSupportsScheduledUpdates: Boolean = false
) : BrowseViewInteractionHelper.DownloadableBrowseItemHandler {

    companion object {
        /**
         * Tag shared by logd and loge; the download path reports its failures through logError
         * instead, so those entries do not carry this tag.
         */
        private const val TAG = "PreMapArDwnBrwsItmHndlr"

        private fun logd(msg: String) = Log.d(TAG, msg)

        private fun loge(msg: String, tr: Throwable) = Log.e(TAG, msg, tr)
    }

    /**
     * The current user ID, read from [currentUserIdProvider] on each access.
     */
    private val currentUserId: String
        get() = currentUserIdProvider()

    /**
     * Downloads the map area described by the [browseItem] given we can still download maps as
     * indicated by [canDownload].
     *
     * @param viewModel not used by this handler.
     * @param browseItem the definition of map area being downloaded.
     * @param alertOnComplete not used by this handler.
     */
    override fun downloadBrowseItem(
            viewModel: BrowseViewModel,
            browseItem: BrowseItem,
            alertOnComplete: Boolean
    ) {
        // Checked before the payload is looked at, so while downloads are barred neither a
        // download nor a sync starts; unableToDownload is the only response.
        if (!canDownload()) {
            unableToDownload()
            return
        }

        // The payload type chooses the work: a preplanned area is downloaded, and a local map area
        // is synced instead. Any other payload type matches no branch and returns without
        // feedback.
        val payload = browseItem.payload
        when (payload) {
            is PreplannedMapAreaPayload -> {
                downloadPreplannedMapArea(browseItem, payload)
            }
            is LocalMapAreaPayload -> {
                // Do a Sync/Update
                updatePreplannedMapArea(browseItem)
            }
        }
    }

    // The whole update is handed to syncMapHelper with the browse item unchanged; this handler
    // adds no prompt or state of its own.
    private fun updatePreplannedMapArea(browseItem: BrowseItem) {
        syncMapHelper.syncMap(browseItem)
    }

    // Runs synchronously up to writing the offline map record, then moves the map load, the
    // basemap decision, the monitor setup and the service call into a coroutine. Each step there
    // depends on the one before it.
    private fun downloadPreplannedMapArea(
            browseItem: BrowseItem,
            preplannedMapAreaPayload: PreplannedMapAreaPayload
    ) {
        // Skip the map area while its portal item is still processing.
        val mapAreaPortalItem = preplannedMapAreaPayload.preplannedMapArea.portalItem
        // A null portal item is not treated as processing, so the download goes ahead.
        if (mapAreaPortalItem != null) {
            if (mapAreaPortalItem.isProcessing)
                return
        }

        // Define the destination for the map area to be download.
        val preplannedMapAreaOfflineMapItem = preplannedMapAreaPayload.offlineMapPortalItem
        val preplannedMapArea = preplannedMapAreaPayload.preplannedMapArea
        // The offline map folder is derived from the web map item under
        // onDeviceOfflineMapsDirectoryPath. The map area folder is then nested inside it.
        val localOfflineMapPath = buildLocalOfflineMapPath(preplannedMapAreaOfflineMapItem)

        // If the offline map information cannot be saved to disk then the operation will be
        // aborted.
        val cachedItem = browseItemCache.get(preplannedMapAreaOfflineMapItem.itemId)
        // When create returns false, nothing is launched and the caller gets no message. The
        // cached thumbnail, if the item is in browseItemCache, is stored with the record;
        // otherwise null is passed.
        if (LocalOfflineMap.create(localOfflineMapPath, preplannedMapAreaOfflineMapItem, cachedItem?.thumbnail)) {
            // Both paths come from LocalPreplannedMapAreaPathBuilder for the same area and differ
            // only in their root: the offline map folder for the final path,
            // downloadsDirectoryPath for the temporary one.
            val outputDirectoryPath = buildPreplannedMapAreaPath(localOfflineMapPath, preplannedMapArea)
            // The preplanned map area is first downloaded to a temporary location.
            val tmpOutputDirectoryPath = buildTemporaryPreplannedMapAreaPath(preplannedMapArea)

            // GlobalScope ties this work to no screen lifecycle. The prompts inside suspend it
            // until the user answers, which can be long after downloadPreplannedMapArea has
            // returned.
            GlobalScope.launch {
                val offlineMap = ArcGISMap(preplannedMapAreaOfflineMapItem)
                try {
                    // A load failure is only logged, and the map is still passed to the basemap
                    // check below in whatever state the load left it.
                    offlineMap.awaitLoad()
                } catch (ex: Throwable) {
                    logError("downloadPreplannedMapArea: failed to load map.", ex)
                }
                var referenceBasemapInfo: ReferenceBasemapInfo? = null

                // Each outcome sets the two basemap fields of the request. CancelDownload ends the
                // coroutine before any monitor or request exists. UseDefaultBasemap leaves both
                // fields null. Params fills the directory and filename from the on-device file.
                when (val referencedBasemapResult = getReferenceBasemapInfoResult(offlineMap)) {
                    is ReferenceBasemapInfoResult.CancelDownload -> {
                        return@launch
                    }
                    is ReferenceBasemapInfoResult.UseDefaultBasemap -> {
                        referenceBasemapInfo = null
                    }
                    is ReferenceBasemapInfoResult.Params -> {
                        referenceBasemapInfo = referencedBasemapResult.referenceBasemapInfo
                    }
                }

                // The monitor is attached before download is called, so it is already in place
                // when the service begins reporting for this item.
                addDownloadMonitor(browseItem, preplannedMapAreaPayload.offlineMapPortalItem.itemId)
                try {
                    // currentUserId is read from its provider at this moment. fileSizeBytes comes
                    // from the item's download config, and the two basemap fields are null unless
                    // Params was chosen.
                    val preplannedMapAreaDownloadId = preplannedMapAreaDownloadService.download(
                            PreplannedMapAreaDownloadService.Request(
                                    userId = currentUserId,
                                    title = browseItem.title,
                                    webmapPortalItem = preplannedMapAreaOfflineMapItem,
                                    preplannedMapArea = preplannedMapArea,
                                    targetPath = outputDirectoryPath,
                                    temporaryDownloadPath = tmpOutputDirectoryPath,
                                    fileSizeBytes = browseItem.downloadConfig.fileSize,
                                    isAppSupportsScheduledUpdates = isAppSupportsScheduledUpdates,
                                    basemapDirectory = referenceBasemapInfo?.directory,
                                    basemapFilename = referenceBasemapInfo?.filename
                            )
                    )

                    // Seeds the item's download info with the id the service returned and zero
                    // progress, so the item reflects a started download before any monitor update.
                    browseItem.downloadInfo = createDownloadInfoFromPreplannedMapAreaDownloadProgress(
                            preplannedMapAreaDownloadId,
                            DownloadProgress(0)
                    )
                } catch (ex: Throwable) {
                    // Reached if the service call or the download info creation throws. The
                    // message is built with the folder-creation-failed text and the
                    // download-failed title.
                    messageFactory.createInteractiveMessage(
                            R.id.message_on_demand_map_area_create_map_folder_failed,
                            resourceProvider.getString(R.string.on_demand_map_area_create_folder_failed_message),
                            resourceProvider.getString(R.string.on_demand_map_area_download_failed_title)
                    )
                }
            }
        }
    }

    private fun addDownloadMonitor(
            browseItem: BrowseItem,
            parentWebmapItemId: String
    ) {
        // The user id is given to the delegate as a lambda over currentUserId rather than as a
        // fixed string. parentWebmapItemId is the offline map portal item's id.
        val preplannedMapAreaDownloadServiceDelegate =
                PreplannedMapAreaDownloadServiceMonitorDelegate(
                        { currentUserId },
                        browseItem,
                        parentWebmapItemId
                )

        // The monitor is built and attached in one expression, and no reference to it is kept
        // here.
        BrowseItemDownloadMonitor(browseItem, preplannedMapAreaDownloadServiceDelegate)
                .attachToDownloadService(preplannedMapAreaDownloadService)
    }

    // Root folder for everything stored for one web map, inside onDeviceOfflineMapsDirectoryPath.
    private fun buildLocalOfflineMapPath(offlineMapPortalItem: PortalItem) =
            LocalOfflineMapPathBuilder(onDeviceOfflineMapsDirectoryPath, offlineMapPortalItem).build()

    // Final folder for one map area, nested under the offline map folder passed in.
    private fun buildPreplannedMapAreaPath(
            outputDirectoryPath: String,
            preplannedMapArea: PreplannedMapArea
    ) = LocalPreplannedMapAreaPathBuilder(
            outputDirectoryPath,
            preplannedMapArea
    ).build()

    // Staging folder for the same map area under downloadsDirectoryPath, where the service
    // downloads before moving to targetPath.
    private fun buildTemporaryPreplannedMapAreaPath(preplannedMapArea: PreplannedMapArea) =
            LocalPreplannedMapAreaPathBuilder(downloadsDirectoryPath, preplannedMapArea).build()

    // Returns UseDefaultBasemap without asking when the map's application properties name no
    // reference basemap file. It also does so when the file is neither a raster nor a vector tile
    // package, or when its layer fails to load. It asks the user when the file cannot be found or
    // its spatial reference differs from the web map's, and returns CancelDownload if they
    // decline. Params is returned only for a found, loadable file whose spatial reference is null
    // or equal to the map's.
    private suspend fun getReferenceBasemapInfoResult(offlineMap: ArcGISMap): ReferenceBasemapInfoResult {
        val referenceTransportationLayerFilename = offlineMap.applicationProperties
                ?.advancedOfflineOptions
                ?.offlineBasemap
                ?.referenceBasemapFilename
                ?: return ReferenceBasemapInfoResult.UseDefaultBasemap()

        // The filename is resolved to a device file through DeviceBasemapHelper using the current
        // context.
        val file = DeviceBasemapHelper.getBasemapFile(
                contextProvider(),
                referenceTransportationLayerFilename
        )
        // The parent directory path is what later becomes basemapDirectory; the filename itself is
        // passed separately.
        val folder = file?.parentFile?.absolutePath

        // A missing file and a file with no parent path are handled alike. Past this check both
        // values are smart-cast to non-null for the code below.
        if (file == null || folder == null) {
            val continueWithoutReferenceTransportationLayer =
                    promptToContinueWithoutReferenceBasemap(referenceTransportationLayerFilename)
            // Choosing continue records the not-found-continue analytics event and uses the
            // default basemap. Declining records the not-found-cancel event and stops the
            // download.
            return if (continueWithoutReferenceTransportationLayer) {
                analytics.trackReferenceBasemapNotFoundContinuePreplanned()
                ReferenceBasemapInfoResult.UseDefaultBasemap()
            } else {
                analytics.trackReferenceBasemapNotFoundCancelPreplanned()
                ReferenceBasemapInfoResult.CancelDownload()
            }
        }

        // The layer is built only to read the basemap's spatial reference. For example, a raster
        // tile package becomes an ArcGISTiledLayer over a TileCache, and a vector tile package
        // becomes an ArcGISVectorTiledLayer over a VectorTileCache.
        val layer: Layer = when {
            file.isRasterTilePackage -> ArcGISTiledLayer(TileCache(file.absolutePath))
            file.isVectorTilePackage -> ArcGISVectorTiledLayer(VectorTileCache(file.absolutePath))
            else -> {
                // If the tile package isn't vector or raster, it can't be loaded as a layer, so
                // the default basemap is used.
                return ReferenceBasemapInfoResult.UseDefaultBasemap()
            }
        }

        try {
            // If loading fails, the default basemap is chosen after logging, with no prompt and no
            // analytics event.
            layer.awaitLoad()
        } catch (ex: Throwable) {
            logError("getReferenceBasemapInfo: error loading on-device basemap layer.", ex)
            return ReferenceBasemapInfoResult.UseDefaultBasemap()
        }

        val webmapSR = offlineMap.getSpatialReference()
        val basemapSR = Basemap(layer).spatialReference
        // A basemap with no spatial reference is accepted as it is. For example, a basemap in the
        // same spatial reference as the web map yields Params holding folder and filename, while a
        // different one leads to the incompatibility prompt.
        return if (basemapSR == null || basemapSR == webmapSR) {
            analytics.trackReferenceBasemapPreplanned()
            ReferenceBasemapInfoResult.Params(ReferenceBasemapInfo(folder, referenceTransportationLayerFilename))
        } else {
            val continueUseReferenceTransportationLayerSR =
                    promptToAlertOfIncompatibleSR(referenceTransportationLayerFilename)
            // Continuing drops the reference basemap and uses the default, the same result and
            // analytics calls as the missing-file branch.
            if (continueUseReferenceTransportationLayerSR) {
                analytics.trackReferenceBasemapNotFoundContinuePreplanned()
                ReferenceBasemapInfoResult.UseDefaultBasemap()
            } else {
                analytics.trackReferenceBasemapNotFoundCancelPreplanned()
                ReferenceBasemapInfoResult.CancelDownload()
            }
        }
    }

    // Suspends until the message is dismissed. confirmed is set only by the continue action's
    // onResponse, and the dismiss listener reads it when it fires. So the result is true only if
    // continue ran before dismissal; the cancel action or any other dismissal gives false. The
    // listener is registered in onMessageReady before show is called.
    private suspend fun promptToContinueWithoutReferenceBasemap(referencedBasemapFilename: String) =
            suspendCoroutine<Boolean> { continuation ->
                var confirmed = false

                val continueAction = MessageAction(
                        title = resourceProvider.getString(R.string.download_missing_referenced_basemap_continue),
                        id = R.id.interactive_message_positive_action,
                        onResponse = {
                            confirmed = true
                        }
                )

                val cancelAction = MessageAction(
                        title = resourceProvider.getString(R.string.download_missing_referenced_basemap_cancel),
                        id = R.id.interactive_message_negative_action,
                        onResponse = { }
                )

                messageFactory.createInteractiveMessage(
                        id = R.id.message_download_missing_referenced_basemap,
                        message = resourceProvider.getString(
                                R.string.download_missing_referenced_basemap_message_format,
                                referencedBasemapFilename
                        ),
                        title = resourceProvider.getString(R.string.download_missing_referenced_basemap_title),
                        actions = listOf(continueAction, cancelAction),
                        onMessageReady = { message ->
                            message.onDismissedEvent += { _, _ -> continuation.resume(confirmed) }
                            message.show()
                        }
                )
            }

    // Same suspend-until-dismissed pattern as promptToContinueWithoutReferenceBasemap, with the
    // incompatible spatial reference texts and message id. true means the user picked continue.
    private suspend fun promptToAlertOfIncompatibleSR(referencedBasemapFilename: String) =
            suspendCoroutine<Boolean> { continuation ->
                var confirmed = false

                val continueAction = MessageAction(
                        title = resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_continue),
                        id = R.id.interactive_message_positive_action,
                        onResponse = {
                            confirmed = true
                        }
                )

                val cancelAction = MessageAction(
                        title = resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_cancel),
                        id = R.id.interactive_message_negative_action,
                        onResponse = { }
                )

                messageFactory.createInteractiveMessage(
                        id = R.id.message_download_referenced_basemap_incompatible_spatial_reference,
                        message = resourceProvider.getString(
                                R.string.download_incompatible_spatial_reference_referenced_basemap_message_format,
                                referencedBasemapFilename
                        ),
                        title = resourceProvider.getString(R.string.download_incompatible_spatial_reference_referenced_basemap_title),
                        actions = listOf(continueAction, cancelAction),
                        onMessageReady = { message ->
                            message.onDismissedEvent += { _, _ -> continuation.resume(confirmed) }
                            message.show()
                        }
                )
            }

    /**
     * The supplied [browseItem] download is cancelled after the user first confirms they wish to
     * `cancel` it.
     *
     * @param browseItem the item that should have it's downloading cancelled.
     */
    override fun cancelDownload(browseItem: BrowseItem) {
        // The confirmation runs in a GlobalScope coroutine. performCancelDownload runs only when
        // it resumes with true, after the message has been dismissed.
        GlobalScope.launch {
            if (confirmCancelDownload(browseItem)) {
                performCancelDownload(browseItem)
            }
        }
    }

    // The positive action, labelled OK, is the one that cancels the download. The negative action
    // is labelled continue downloading and leaves confirmed false, so only OK resumes with true.
    private suspend fun confirmCancelDownload(browseItem: BrowseItem) =
            suspendCoroutine<Boolean> { continuation ->
                var confirmed = false

                val cancelAction = MessageAction(
                        title = resourceProvider.getString(R.string.eaf_ok),
                        id = R.id.interactive_message_positive_action,
                        onResponse = {
                            confirmed = true
                        }
                )

                val continueAction = MessageAction(
                        title = resourceProvider.getString(R.string.cancel_map_area_download_continue_downloading_action),
                        id = R.id.interactive_message_negative_action,
                        onResponse = { }
                )

                messageFactory.createInteractiveMessage(
                        id = R.id.message_remove_map_area_confirmation,
                        message = resourceProvider.getString(
                                R.string.cancel_map_area_download_confirmation_message_format,
                                browseItem.title
                        ),
                        title = resourceProvider.getString(R.string.cancel_map_area_download_confirmation_title),
                        actions = listOf(cancelAction, continueAction),
                        onMessageReady = { message ->
                            message.onDismissedEvent += { _, _ -> continuation.resume(confirmed) }
                            message.show()
                        }
                )
            }

    private fun performCancelDownload(browseItem: BrowseItem) {
        // The payload is matched by type to pick which service gets the cancel. A payload that
        // matches neither branch is left alone.
        val downloadId = browseItem.payload
        if (downloadId is OnDemandMapAreaDownloadService.Id) {
            onDemandMapAreaDownloadService.cancelDownload(downloadId)
            // Clear the stored title of the map area.
            localMapAreaTitleRepository.setMapAreaTitle(browseItem.itemId, null)
        } else if (downloadId is PreplannedMapAreaPayload) {
            // Read fresh from the provider so the key is built for the user signed in at the
            // moment of cancel.
            val currentUserId = currentUserIdProvider()
            // The service id is rebuilt from the user id, the offline map portal item id and the
            // browse item's id, instead of being read from the item's download info.
            val preplannedMapAreaCacheKey =
                    PreplannedMapAreaDownloadService.id(
                            currentUserId,
                            downloadId.offlineMapPortalItem.itemId,
                            browseItem.itemId
                    )

            preplannedMapAreaDownloadService.cancelDownload(preplannedMapAreaCacheKey)
        }
    }

    /**
     * The downloaded map area of the supplied [browseItem] is deleted after the user first
     * confirms whether they wish to `delete` it.
     *
     * @param browseViewModel not used by this handler.
     * @param browseItem the item to delete.
     */
    override fun deleteDownload(browseViewModel: BrowseViewModel, browseItem: BrowseItem) {
        val localMapAreaPayload = browseItem.payload
        // Only local map areas can be deleted; for any other payload the method returns before any
        // prompt is shown.
        if (localMapAreaPayload is LocalMapAreaPayload) {
            GlobalScope.launch {
                val webmapItemId = browseItem.itemId
                val mobileMapPackage = localMapAreaPayload.mobileMapPackage
                // Logs both the web map item id and the package's own item id, which are passed on
                // separately.
                logd("item id: $webmapItemId mmp id: ${mobileMapPackage.item.itemId}")
                if (confirmDeleteDownload(mobileMapPackage = mobileMapPackage, webmapItemId = webmapItemId)) {
                    performDeleteDownload(browseItem, mobileMapPackage)
                }
            }
        }
    }

    // Same suspend-until-dismissed pattern as the other prompts. removeMapAreaAction is the only
    // path to true, and cancel or any other dismissal resumes with false.
    private suspend fun confirmDeleteDownload(mobileMapPackage: MobileMapPackage, webmapItemId: String?) =
            suspendCoroutine<Boolean> { continuation ->
                var confirmed = false

                val removeMapAreaAction = MessageAction(
                        title = resourceProvider.getString(R.string.eaf_ok),
                        id = R.id.interactive_message_positive_action,
                        onResponse = {
                            confirmed = true
                        }
                )

                val cancelAction = MessageAction(
                        title = resourceProvider.getString(R.string.eaf_cancel),
                        id = R.id.interactive_message_negative_action,
                        onResponse = { }
                )

                messageFactory.createInteractiveMessage(
                        id = R.id.message_remove_map_area_confirmation,
                        message = deleteDownloadMessage(mapPackage = mobileMapPackage, webmapItemId = webmapItemId),
                        title = resourceProvider.getString(R.string.remove_map_area_confirmation_title),
                        actions = listOf(removeMapAreaAction, cancelAction),
                        onMessageReady = { message ->
                            message.onDismissedEvent += { _, _ -> continuation.resume(confirmed) }
                            message.show()
                        }
                )
            }

    // The local edit count comes from syncInfoRepository and is 0 when either the repository or
    // webmapItemId is null. The title is the stored map area title, else the package title, else
    // an empty string. For example, with 3 local edits the plural message gets 3 and the title,
    // while with 0 edits the plain confirmation message gets only the title.
    private fun deleteDownloadMessage(
            mapPackage: MobileMapPackage,
            webmapItemId: String?
    ): String {
        val localEditCount = if (webmapItemId != null) {
            syncInfoRepository?.getNumberOfLocalEdits(currentUserId, webmapItemId) ?: 0L
        } else {
            0L
        }
        val displayTitle = (webmapItemId?.let {
            localMapAreaTitleRepository.getMapAreaTitle(it)
        } ?: mapPackage.title).orEmpty()

        return if (localEditCount > 0L) {
            // The same Int is passed twice: once to select the plural form and once as the first
            // format argument ahead of the title.
            val localEditCountInt = localEditCount.toInt()
            resourceProvider.getQuantityString(
                    R.plurals.remove_map_area_with_edits_message_format,
                    localEditCountInt,
                    localEditCountInt,
                    displayTitle
            )
        } else {
            resourceProvider.getString(R.string.remove_map_area_confirmation_message_format, displayTitle)
        }
    }

    // Deletes only when the package path is a directory and its parent holds a loadable
    // LocalOfflineMap. Otherwise nothing is removed and no event is raised. Any exception is
    // logged and skips every step after it.
    private fun performDeleteDownload(browseItem: BrowseItem, mobileMapPackage: MobileMapPackage) {
        GlobalScope.launch {
            try {
                val fileToBeDeleted = File(mobileMapPackage.path)

                // Only proceed with the delete if there is a valid [LocalOfflineMap] stored in
                // the directory.
                LocalOfflineMap.loadFromDirectory(fileToBeDeleted.parent)
                        ?.takeIf { fileToBeDeleted.isDirectory }
                        ?.let {
                            // Before deleting the files from disk, any geodatabases of the first
                            // map of the package are unregistered.
                            mobileMapPackage.getMaps()?.firstOrNull()?.let {
                                // Passed the first map of the package when getMaps returns one;
                                // with no maps, the files are still deleted.
                                UnregisterGeodatabaseUtility.unregisterGeodatabases(it)
                            }

                            // Once the unregistering has taken place, the directory and all files
                            // stored within it are deleted.
                            fileToBeDeleted.deleteRecursively()

                            // If we've deleted the directory for the last mobile map package
                            // downloaded for the local offline map, that directory can also be
                            // deleted.
                            it.deleteIfHasNoMapAreas()

                            // Clear the stored title of the map area.
                            localMapAreaTitleRepository.setMapAreaTitle(browseItem.itemId, null)
                            // Raised last, with the launching coroutine as sender, so listeners
                            // hear of the removal only after the files and the stored title are
                            // gone.
                            mapAreaRemovedEvent.raise(this@launch, browseItem)
                        }
            } catch (ex: Throwable) {
                loge("performDeleteDownload: error deleting directory.", ex)
            }
        }
    }
}

/** Deletes the offline map if no map area folders remain in it. */
private suspend fun LocalOfflineMap.deleteIfHasNoMapAreas() {
  // Called after the map area folder has been removed, so the listing already reflects that
  // deletion. An empty result means the area was the last one, and the whole offline map folder is
  // deleted.
  val mapAreaFolders = LocalOfflineMap.getMapAreaFolders(path)
  if (mapAreaFolders.isEmpty()) {
    LocalOfflineMap.delete(path)
  }
}
