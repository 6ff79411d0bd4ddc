package com.esri.apps.browse.sync

import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.localAreaMapPayload
import com.esri.apps.browse.models.data.map
import com.esri.apps.core.logDebug
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.arcgisruntime.mapping.ArcGISMap

/** For synchronizing maps. */
class SyncMapHelper(
    /** For synchronizing maps. */
    private val syncMapService: SyncMapService,
    /**
     * Returns the user ID of the current user. This will get called whenever
     * [isItemBeingSynced] and [syncMap] is called.
     */
    private val getCurrentUserId: () -> String,
    /**
     * Returns the current user name. This will get called whenever
     * [syncMap] is called.
     */
    private val getCurrentUserName: () -> SyncMapService.UserName?,
    /**
     * Factory function that returns a [SyncInfo] given a user ID and an item ID.
     * This will get called whenever [syncMap] is called.
     */
    private val createSyncInfo: (userId: String?, itemId: String) -> SyncInfo,
    /**
     * Factory function that returns a [SyncMapService.SyncDirection] given an ArcGIS
     * [map][com.esri.arcgisruntime.mapping.ArcGISMap].
     * This will get called whenever [syncMap] is called.
     */
    private val getSyncDirection: (ArcGISMap) -> SyncMapService.SyncDirection
) {
    /** Returns true if the item is currently being synchronized. */
    fun isItemBeingSynced(browseItem: BrowseItem): Boolean =
        syncMapService.isItemSyncing(
            SyncMapService.Id(getCurrentUserId(), browseItem.itemId)
        )

    /**
     * Starts the synchronization of the [ArcGISMap][com.esri.arcgisruntime.mapping.ArcGISMap] of
     * [browseItem].
     */
    fun syncMap(browseItem: BrowseItem) {
        logDebug("syncMap: ${browseItem.title} (${browseItem.itemId}")
        // If the item has no local area map, this returns without attaching a monitor or starting
        // a sync.
        val map = browseItem.localAreaMapPayload?.map ?: return
        // The monitor is attached before the sync starts, so a started event raised during syncMap
        // still reaches it.
        addSyncMapMonitor(browseItem)
        // getCurrentUserId is called again here. It must return the same user as for the monitor's
        // Id, or the monitor ignores every event. localFolderLocation is null unless the payload
        // is a LocalMapAreaPayload.
        syncMapService.syncMap(
            SyncMapService.Parameters(
                userId = getCurrentUserId(),
                itemId = browseItem.itemId,
                map = map,
                direction = getSyncDirection(map),
                offlineMapPath =
                (browseItem.payload as? LocalMapAreaPayload)?.mobileMapPackage?.path,
                offlineMapTitle = browseItem.title,
                userName = getCurrentUserName()
            )
        )
    }

    /**
     * No reference to the monitor is kept. It stays alive through the service's subscriptions
     * until a terminal event detaches it. Each syncMap call adds a new monitor.
     */
    private fun addSyncMapMonitor(browseItem: BrowseItem) {
        BrowseItemSyncMonitor(
            browseItem = browseItem,
            itemId = SyncMapService.Id(getCurrentUserId(), browseItem.itemId),
            createSyncInfo = createSyncInfo
        ).attachToSyncMapService(syncMapService)
    }

    /**
     * Cancels the synchronization of the [ArcGISMap][com.esri.arcgisruntime.mapping.ArcGISMap] of
     * the [browseItem].
     */
    fun cancelSyncMap(browseItem: BrowseItem) {
        logDebug("cancelSyncMap: ${browseItem.title} (${browseItem.itemId}")
        // This only requests cancellation. The item's monitor updates and detaches itself when the
        // canceled event arrives.
        syncMapService.cancelSyncMap(
            SyncMapService.Id(getCurrentUserId(), browseItem.itemId)
        )
    }
}
