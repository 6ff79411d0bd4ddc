package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.core.logDebug
import com.esri.apps.event.plusAssign

/**
 * Is a wrapper for a [SyncMapService] instance and an implementation of the [SyncHistoryRepository] interface.
 * It inherits the [SyncMapService] interface and listens to its events.
 * In case a sync map process was successfully finished, it logs the last successful sync date for the synchronized item in its repository.
 * In case a sync map process was failed, it logs the sync error in its repository.
 */
class SyncMapServiceWithHistoryRepository(private val service: SyncMapService,
                                          private val repository: SyncHistoryRepository,
                                          private val getCurrentTimeInMilliseconds: () -> Long) : SyncHistoryRepository, SyncMapService {

    private val syncMapFinishedHandler: (Any, SyncMapService.Id) -> Unit = { _, id -> onSyncMapFinished(id) }
    private val syncMapFailedHandler: (Any, SyncMapService.SyncMapFailedEventArgs) -> Unit = { _, e -> onSyncMapFailed(e) }

    /**
     * Registered once at construction, so history is recorded for every sync of the wrapped
     * service, including syncs not started through this wrapper.
     */
    init {
        service.syncMapFinished += syncMapFinishedHandler
        service.syncMapFailed += syncMapFailedHandler
    }

    private fun onSyncMapFinished(id: SyncMapService.Id) {
        logDebug(this, "onSyncMapFinished: id=${id.identifier}")
        // The timestamp comes from the injected clock, in milliseconds, taken when the finished
        // event is handled.
        repository.setLastSuccessfulSyncDate(id.userId, id.itemId, getCurrentTime())
        // Resets any previous sync errors.
        repository.removeLastSyncError(id.itemId)
    }

    private fun onSyncMapFailed(e: SyncMapService.SyncMapFailedEventArgs) {
        logDebug(this, "onSyncMapFailed: id=${e.id.identifier}")
        // Only the error is stored; the last successful sync date stays as it was.
        repository.setLastSyncError(e.id.itemId, e.error)
    }

    private fun getCurrentTime() = getCurrentTimeInMilliseconds()

    override fun cancelSyncMap(id: SyncMapService.Id) = service.cancelSyncMap(id)

    override val activeSyncs get() = service.activeSyncs

    /**
     * Success dates are keyed by user and item, while errors are keyed by item only and shared
     * across users.
     */
    override fun getLastSuccessfulSyncDate(userId: String?, itemId: String) = repository.getLastSuccessfulSyncDate(userId, itemId)

    override fun getLastSyncError(itemId: String) = repository.getLastSyncError(itemId)

    /**
     * These are the wrapped service's own event objects, so subscribers receive the same events
     * this class listens to.
     */
    override val syncMapCanceled = service.syncMapCanceled

    override val syncMapFailed = service.syncMapFailed

    override val syncMapFinished = service.syncMapFinished

    override fun getSyncMapProgress(id: SyncMapService.Id) = service.getSyncMapProgress(id)

    override val syncMapProgressChanged = service.syncMapProgressChanged

    override val syncMapStarted = service.syncMapStarted

    override fun getSyncParameters(id: SyncMapService.Id) = service.getSyncParameters(id)

    override fun isItemSyncing(id: SyncMapService.Id) = service.isItemSyncing(id)

    override fun removeLastSuccessfulSyncDate(userId: String?, itemId: String) = repository.removeLastSuccessfulSyncDate(userId, itemId)

    override fun removeLastSyncError(itemId: String) = repository.removeLastSyncError(itemId)

    override fun setLastSuccessfulSyncDate(userId: String?, itemId: String, date: Long) = repository.setLastSuccessfulSyncDate(userId, itemId, date)

    override fun setLastSyncError(itemId: String, error: SyncMapError) = repository.setLastSyncError(itemId, error)

    override fun syncMap(parameters: SyncMapService.Parameters) = service.syncMap(parameters)

}
