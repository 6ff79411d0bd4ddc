/*
 * Prepares and starts the download of one on-demand map area. downloadMapArea resolves the map's
 * portal item and makes sure a local offline map folder exists for it. It then generates a fresh
 * area id, derives a final and an output path from that id, and increments the user's attempt
 * counter for the map. Next it builds GenerateOfflineMapParameters, saves the area title and
 * passes a Request to the download service. Failures in creating the folder or building the
 * parameters post an interactive message on the main thread and return false, and an exception
 * thrown by the service also yields false.
 */
package com.esri.apps.browse.download.ondemand

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.LocalOnDemandMapAreaPathBuilder
import com.esri.apps.browse.models.data.portalItem
import com.esri.apps.commoncomponents.toByteArray
import com.esri.apps.commonruntime.map.applicationProperties
import com.esri.apps.commonruntime.webmap.offline.isDownloadSchemaOnly
import com.esri.apps.commonruntime.webmap.offline.getDownloadLayerAttachmentsOption
import com.esri.apps.commonruntime.webmap.offline.getAttachmentSyncDirection
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransferui.OfflineMapAreaDefinition
import com.esri.apps.messaging.MessageFactory
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapItemInfo
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps no mutable state of its own: offlineMapsPath is the root for map folders and downloadPath
 * is used only for the output directory in each request.
 */
class DownloadOnDemandMapAreaHelper(private val resourceProvider: ResourceProvider,
                                    private val messageFactory: MessageFactory,
                                    private val offlineMapsPath: String,
                                    private val downloadPath: String,
                                    private val onDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
                                    private val localOfflineMapInfoRepository: LocalOfflineMapInfoRepository,
                                    private val localMapAreaTitleRepository: LocalMapAreaTitleRepository,
                                    private val browseItemCache: BrowseItemCache) {

    /**
     *  Downloads the on-demand map area.
     */
    suspend fun downloadMapArea(userId: String, offlineMapAreaDefinition: OfflineMapAreaDefinition): Boolean {
        // A map without a portal item throws instead of returning false, so callers must handle
        // this exception separately from a false result.
        val offlineMapPortalItem = offlineMapAreaDefinition.arcgisMap.portalItem
                ?: throw IllegalArgumentException("ArcGISMap does not have a PortalItem")

        val localOfflineMapPath = buildLocalOfflineMapPath(offlineMapPortalItem)
        // This early return comes before the counter, title or any download state is touched, and
        // an already existing folder counts as success.
        if (!createLocalOfflineMap(localOfflineMapPath, offlineMapPortalItem))
            return false

        // A random id per call keys the saved title, the final path and the output path, so
        // repeated downloads of the same map never share folders.
        val mapAreaId = UUID.randomUUID().toString()

        val localOnDemandMapAreaPath = buildOnDemandMapAreaPath(localOfflineMapPath, mapAreaId)

        // Built from the same id as the final path, so the two differ only by their root
        // directory.
        val outputDirectoryPath = buildTemporaryOnDemandMapAreaPath(mapAreaId)

        val offlineMapItemId = offlineMapPortalItem.itemId
        // The count rises before the parameters are built, so a later parameter failure is still
        // counted as an attempt.
        incrementLocalOfflineMapAreaDownloadCount(userId, offlineMapItemId)

        // On null the user has already been shown a message by createOfflineMapParameters.
        val offlineMapParameters = createOfflineMapParameters(offlineMapAreaDefinition)
                ?: return false

        // Save map area title before downloading it.
        localMapAreaTitleRepository.setMapAreaTitle(mapAreaId, offlineMapAreaDefinition.name)

        // When false is returned from here, the saved title and the incremented count stay in
        // place.
        return try {
            val offlineMapTaskRequest = OnDemandMapAreaDownloadService.Request(userId,
                    offlineMapAreaDefinition.name,
                    offlineMapPortalItem,
                    mapAreaId,
                    localOnDemandMapAreaPath,
                    outputDirectoryPath,
                    offlineMapParameters)

            onDemandMapAreaDownloadService.download(offlineMapTaskRequest)

            // True is returned as soon as download returns without throwing.
            true
        } catch (error: Throwable) {
            false
        }
    }

    private fun buildLocalOfflineMapPath(offlineMapPortalItem: PortalItem): String {
        return LocalOfflineMapPathBuilder(offlineMapsPath, offlineMapPortalItem).build()
    }

    private fun createLocalOfflineMap(localOfflineMapPath: String, offlineMapPortalItem: PortalItem): Boolean {
        // An existing folder is reused, so only the first area download of a map calls
        // LocalOfflineMap.create.
        val localOfflineMapFolder = File(localOfflineMapPath)

        // If the local offline map folder already exists, do nothing.
        if (localOfflineMapFolder.exists()) return true

        // Null when the item is not in the cache or has no thumbnail, and it is passed on as null.
        val thumbnail = browseItemCache.get(offlineMapPortalItem.itemId)?.thumbnail

        if (!LocalOfflineMap.create(localOfflineMapPath, offlineMapPortalItem, thumbnail)) {
            // Launched in GlobalScope on Main, so the message may appear after this method has
            // already returned false.
            GlobalScope.launch(Dispatchers.Main) {
                messageFactory.createInteractiveMessage(
                        R.id.message_on_demand_map_area_create_map_folder_failed,
                        resourceProvider.getString(R.string.on_demand_map_area_create_folder_failed_message),
                        resourceProvider.getString(R.string.on_demand_map_area_download_failed_title))
            }

            return false
        }

        return true
    }

    /**
     * Receives the local offline map path here, so each area is nested inside its map's folder.
     */
    private fun buildOnDemandMapAreaPath(outputDirectoryPath: String, onDemandMapAreaId: String): String {
        return LocalOnDemandMapAreaPathBuilder(outputDirectoryPath, onDemandMapAreaId).build()
    }

    private fun buildTemporaryOnDemandMapAreaPath(onDemandMapAreaId: String): String {
        return LocalOnDemandMapAreaPathBuilder(downloadPath, onDemandMapAreaId).build()
    }

    private fun incrementLocalOfflineMapAreaDownloadCount(userId: String, mapItemId: String) {
        // A missing stored count is treated as zero, for example null becomes 0 and 1 is written.
        val numberOfDownloads = localOfflineMapInfoRepository
                .getNumberOfOnDemandAreasDownloadsAttempted(userId, mapItemId)
                ?: 0L

        localOfflineMapInfoRepository.setNumberOfOnDemandAreasDownloadsAttempted(userId, mapItemId, numberOfDownloads + 1L)
    }

    /**
     * Creates a [GenerateOfflineMapParameters] from the given [OfflineMapAreaDefinition].
     */
    private fun createOfflineMapParameters(offlineMapAreaDefinition: OfflineMapAreaDefinition): GenerateOfflineMapParameters? = try {
        // A minScale of 0.0 means no minimum scale limit, so only maxScale restricts the levels.
        val parameters = GenerateOfflineMapParameters(offlineMapAreaDefinition.areaOfInterest, 0.0, offlineMapAreaDefinition.maxScale)

        val itemInfo = OfflineMapItemInfo().apply {
            title = offlineMapAreaDefinition.name
            // Thumbnail bytes are set only when the definition has a thumbnail.
            offlineMapAreaDefinition.thumbnail?.let { thumbnailData = it.toByteArray() }
        }
        parameters.itemInfo = itemInfo
        val advancedOfflineOptions = offlineMapAreaDefinition.arcgisMap.applicationProperties?.advancedOfflineOptions
        // Without advanced offline options the runtime defaults for schema, attachments and sync
        // direction are kept.
        if (advancedOfflineOptions != null) {
            parameters.returnSchemaOnlyForEditableLayers = advancedOfflineOptions.isDownloadSchemaOnly()
            parameters.returnLayerAttachmentOption = advancedOfflineOptions.getDownloadLayerAttachmentsOption()
            parameters.attachmentSyncDirection = advancedOfflineOptions.getAttachmentSyncDirection()
        }
        // Both directory and filename must be non-null, and if either is missing none of the
        // reference basemap settings are applied.
        offlineMapAreaDefinition.referenceBasemapDirectory?.let { referenceBasemapDirectory ->
            offlineMapAreaDefinition.referenceBasemapFilename?.let { referenceBasemapFilename ->
                parameters.referenceBasemapDirectory = referenceBasemapDirectory
                parameters.referenceBasemapFilename = referenceBasemapFilename
                // Leaves the map's basemap out of the generated package and relies on the local
                // reference basemap named above.
                parameters.includeBasemap = false
            }
        }

        // Any layer error fails the whole job instead of producing a partial area.
        parameters.continueOnErrors = false

        parameters
    } catch (error: Throwable) {
        // Reuses the folder-failure message id, with the parameters-failed text.
        GlobalScope.launch(Dispatchers.Main) {
            messageFactory.createInteractiveMessage(R.id.message_on_demand_map_area_create_map_folder_failed,
                    resourceProvider.getString(R.string.on_demand_map_area_create_parameters_failed_message),
                    resourceProvider.getString(R.string.on_demand_map_area_download_failed_title))
        }

        null
    }
}
