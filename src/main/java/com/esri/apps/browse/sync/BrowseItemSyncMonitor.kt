package com.esri.apps.browse.sync

import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.SyncState
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.sync.SyncMapService

/**
 * Class that monitors the status of a sync map operation and updates a browse item.
 * Create an instance of this class, and then call [attachToSyncMapService]. When the browse item
 * is no longer needed, call [detachFromSyncMapService] to avoid memory leaks.
 */
class BrowseItemSyncMonitor(
    /** The browse item that hosts an ArcGIS map. */
    val browseItem: BrowseItem,
    /** The ID of the map that this browse item belongs to. */
    val itemId: SyncMapService.Id,
    /**
     * A factory function that creates a [SyncInfo] given a user ID and an item ID.
     */
    val createSyncInfo: (userId: String?, itemId: String) -> SyncInfo
) {
    /**
     * Attaches this [BrowseItemSyncMonitor] instance to [syncMapService] by subscribing to event
     * handlers.
     */
    fun attachToSyncMapService(syncMapService: SyncMapService) {
        // The service is kept so that detach can unsubscribe from the same instance. Detach only
        // reaches the service passed in the most recent attach.
        this.syncMapService = syncMapService
        // The handlers are stored in properties, so each one is a single fixed instance. That lets
        // -= in detach remove exactly what += added here.
        syncMapService.syncMapStarted += syncStartedHandler
        syncMapService.syncMapFinished += syncFinishedHandler
        syncMapService.syncMapCanceled += syncCanceledHandler
        syncMapService.syncMapFailed += syncFailedHandler
        syncMapService.syncMapProgressChanged += syncProgressChangedHandler
    }

    /**
     * Un-attaches this [BrowseItemSyncMonitor] instance from [syncMapService]. This stops listening
     * to sync map lifecycle events e.g. started, finished, failed. This method should be called
     * once this class is done being used to avoid potential memory leaks.
     */
    fun detachFromSyncMapService() {
        // This is a no-op if the monitor was never attached or is already detached, so calling
        // detach twice is harmless.
        syncMapService?.let {
            it.syncMapStarted -= syncStartedHandler
            it.syncMapFinished -= syncFinishedHandler
            it.syncMapCanceled -= syncCanceledHandler
            it.syncMapFailed -= syncFailedHandler
            it.syncMapProgressChanged -= syncProgressChangedHandler
        }
        // Clearing the reference makes later detach calls do nothing and drops this monitor's hold
        // on the service.
        syncMapService = null
    }

    /** Subscription to an event handler that listens when a sync map has begun. */
    private val syncStartedHandler: (Any, SyncMapService.Id) -> Unit = { _, id -> onSyncStarted(id) }

    /** Subscription to an event handler that listens when a sync map has finished. */
    private val syncFinishedHandler: (Any, SyncMapService.Id) -> Unit = { _, id -> onSyncFinished(id) }

    /** Subscription to an event handler that listens when a sync map has canceled. */
    private val syncCanceledHandler: (Any, SyncMapService.Id) -> Unit = { _, id -> onSyncCanceled(id) }

    /** Subscription to an event handler that listens when a sync map has failed. */
    private val syncFailedHandler: (Any, SyncMapService.SyncMapFailedEventArgs) -> Unit =
        { _, args -> onSyncFailed(args) }

    /** Subscription to an event handler that listens when a sync map has changed progress. */
    private val syncProgressChangedHandler: (Any, SyncMapService.Progress) -> Unit =
        { _, args -> onSyncProgressChanged(args) }

    /**
     * Called by subscribing to [syncMapService] with [syncStartedHandler],
     * when a sync has begun on a map owned by the given [id].
     */
    private fun onSyncStarted(id: SyncMapService.Id) {
        // The service raises events for every map it syncs. Only events whose identifier matches
        // itemId update this item.
        if (!isOurBrowseItem(id)) return

        // The SyncInfo is rebuilt from the factory, but the state is forced to SYNCING instead of
        // the factory's own lookup.
        browseItem.syncInfo = createSyncInfo(id.userId, id.itemId)
            .copy(state = SyncState.SYNCING)
    }

    /**
     * Called by subscribing to [syncMapService] with [syncFinishedHandler],
     * when a sync has finished on a map owned by the given [id].
     */
    private fun onSyncFinished(id: SyncMapService.Id) {
        if (!isOurBrowseItem(id)) return

        // SYNCED is forced, and updateAvailable is cleared because the item now matches the
        // server.
        browseItem.syncInfo = createSyncInfo(id.userId, id.itemId)
            .copy(state = SyncState.SYNCED)
        browseItem.isUpdateAvailable = false
        // Finish, cancel and fail are terminal, so the monitor detaches itself. A monitor serves
        // one sync only.
        syncFinished()
    }

    /**
     * Called by subscribing to [syncMapService] with [syncCanceledHandler]
     * when a sync has been canceled on a map owned by the given [id].
     */
    private fun onSyncCanceled(id: SyncMapService.Id) {
        if (!isOurBrowseItem(id)) return

        // No state is forced here. The factory derives it, so an item synced before reads SYNCED
        // and otherwise NOT_SYNCED.
        browseItem.syncInfo = createSyncInfo(id.userId, id.itemId)
        syncFinished()
    }

    /**
     * Called by subscribing to [syncMapService] with [syncFailedHandler]
     * when a sync has failed on a map owned by the given [args].
     */
    private fun onSyncFailed(args: SyncMapService.SyncMapFailedEventArgs) {
        if (!isOurBrowseItem(args.id)) return

        browseItem.syncInfo = createSyncInfo(args.id.userId, args.id.itemId)
            .copy(state = SyncState.SYNC_FAILED)
        syncFinished()
    }

    /** Called by subscribing to [syncMapService] with [syncProgressChangedHandler]. */
    private fun onSyncProgressChanged(args: SyncMapService.Progress) {
        // Progress keeps the factory's state and only overrides percentageComplete. Progress does
        // not detach.
        if (!isOurBrowseItem(args.id)) return

        browseItem.syncInfo = createSyncInfo(args.id.userId, args.id.itemId)
            .copy(percentageComplete = args.percentageComplete)
    }

    /** Returns true if the [Id][SyncMapService.Id] identifies our browseItem. */
    private fun isOurBrowseItem(id: SyncMapService.Id) = id.identifier == itemId.identifier

    private fun syncFinished() = detachFromSyncMapService()

    /** The sync map service. */
    private var syncMapService: SyncMapService? = null
}
