package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.analytics.NumberOfLocalEditsSyncedAnalytics
import com.esri.apps.core.logDebug
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sync map service that processes sync map service events to update information in the
 * underlying [SyncInfoRepository].
 */
class SyncMapServiceWithInfoRepository(
    private val service: SyncMapService,
    private val repository: SyncInfoRepository
) : SyncInfoRepository by repository, SyncMapService {

    /**
     * Each handler is kept in a field so every subscription holds one fixed lambda instance.
     */
    private val syncMapFinishedHandler = { _: Any, id: SyncMapService.Id -> onSyncMapFinished(id) }
    private val syncMapCanceledHandler = { _: Any, id: SyncMapService.Id -> onSyncMapCanceled(id) }
    private val syncMapFailedHandler = { _: Any, args: SyncMapService.SyncMapFailedEventArgs -> onSyncMapFailed(args) }

    init {
        service.syncMapFinished += syncMapFinishedHandler
        service.syncMapCanceled += syncMapCanceledHandler
        service.syncMapFailed += syncMapFailedHandler
    }

    //region SyncMapService

    override fun syncMap(parameters: SyncMapService.Parameters): SyncMapService.Id {
        return service.syncMap(parameters).also { id ->
            logDebug(this, "syncMap: id=${id.identifier}")
            // Recorded after the wrapped service returns the id. The finished handler needs the
            // user, item and map, and any completion removes the entry.
            parametersById[id.identifier] = parameters
        }
    }

    /**
     * Finished is re-raised here instead of forwarded, so subscribers hear it only after the local
     * edit count tracker has been launched. Canceled and failed pass straight through.
     */
    override val syncMapFinished: Event<SyncMapService.Id>
        get() = _syncMapFinished.readOnlyEvent
    private val _syncMapFinished = RaisableEventImpl<SyncMapService.Id>()

    override val syncMapCanceled: Event<SyncMapService.Id> get() = service.syncMapCanceled
    override val syncMapFailed: Event<SyncMapService.SyncMapFailedEventArgs> get() = service.syncMapFailed
    override val syncMapProgressChanged: Event<SyncMapService.Progress> get() = service.syncMapProgressChanged
    override val syncMapStarted: Event<SyncMapService.Id> get() = service.syncMapStarted
    override val activeSyncs: List<SyncMapService.Id> get() = service.activeSyncs
    override fun getSyncParameters(id: SyncMapService.Id) = service.getSyncParameters(id)
    override fun isItemSyncing(id: SyncMapService.Id) = service.isItemSyncing(id)
    override fun getSyncMapProgress(id: SyncMapService.Id) = service.getSyncMapProgress(id)
    override fun cancelSyncMap(id: SyncMapService.Id) = service.cancelSyncMap(id)

    //endregion

    //region Sync service event handlers

    private fun onSyncMapFinished(id: SyncMapService.Id) {
        logDebug(this, "onSyncMapFinished: id=${id.identifier}")
        // A sync not started through syncMap here, or one already completed, has no entry. It then
        // gets no analytics, no tracker and no finished event from this class.
        parametersById[id.identifier]?.let { parameters ->
            // Raise analytics event for the number of local edits synced during this sync
            repository.getNumberOfLocalEdits(parameters.userId, parameters.itemId)?.let { localEditCount ->
                NumberOfLocalEditsSyncedAnalytics.trackNumberOfLocalEditsSynced(localEditCount)
            }

            // Launch local edit count tracker to start watching for local edits
            // for this particular user and web map item.
            val localEditCountTracker = LocalEditCountTrackerImpl(
                    parameters.userId,
                    parameters.itemId,
                    parameters.map,
                    repository)

            @Suppress("EXPERIMENTAL_API_USAGE")
            GlobalScope.launch {
                localEditCountTracker.launchLocalEditCountTracker(repository, id)
                // Raised inside the coroutine once launchLocalEditCountTracker returns, so
                // listeners are called from a GlobalScope coroutine, not from the thread that
                // delivered the event.
                _syncMapFinished.raise(this@SyncMapServiceWithInfoRepository, id)
            }
        }
        // Runs right after launch without waiting for the coroutine. The coroutine already holds
        // the parameters, so removing the entry does not affect it.
        onSyncComplete(id)
    }

    private fun onSyncMapCanceled(id: SyncMapService.Id) {
        logDebug(this, "onSyncMapCanceled: id=${id.identifier}")
        onSyncComplete(id)
    }

    private fun onSyncMapFailed(args: SyncMapService.SyncMapFailedEventArgs) {
        logDebug(this, "onSyncMapFailed: id=${args.id.identifier}")
        onSyncComplete(args.id)
    }

    /**
     * Called from Sync service event handlers when a sync has completed so we can remove its
     * local parameter mapping.
     *
     * @param id the sync map id
     * @return any local information associated with the sync id
     */
    private fun onSyncComplete(id: SyncMapService.Id): SyncMapService.Parameters? {
        // Null when the id was never recorded or was already removed, so a repeated completion is
        // harmless.
        return parametersById.remove(id.identifier)
    }

    //endregion

    private val parametersById = mutableMapOf<String, SyncMapService.Parameters>()
}
