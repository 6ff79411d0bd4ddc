/*
 * Starts offline map sync jobs through the ArcGIS Runtime, keeps each running job in a registry
 * keyed by user and item id, and reports its lifecycle through read-only events. syncMap returns
 * the id at once, while a main-thread coroutine builds default sync parameters, sets the
 * direction, registers the job, starts it and raises the started event. The job's listeners look
 * it up in the registry. Completion removes the entry and raises finished or failed, while
 * cancellation removes the entry first. The query members only read the registry, so an item
 * counts as syncing from registration until done or cancel.
 */
package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.asalquartz.await
import com.esri.apps.core.logDebug
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mapdatatransfer.AsynchronousOperationServiceRegistry
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

class SyncMapServiceImpl : SyncMapService {
    /**
     * The id is returned before the coroutine runs, so isItemSyncing can still be false right
     * after this call. If parameter creation throws, a failed event with a null result is raised
     * and no started event follows.
     */
    override fun syncMap(parameters: SyncMapService.Parameters): SyncMapService.Id {
        val id = SyncMapService.Id(parameters.userId, parameters.itemId)
        val offlineMapSyncTask = OfflineMapSyncTask(parameters.map)
        GlobalScope.launch(Dispatchers.Main) {
            val defaultParametersFuture = offlineMapSyncTask.createDefaultOfflineMapSyncParametersAsync()
            val defaultParametersAsync = try {
                defaultParametersFuture.await()
            } catch (e: Exception) {
                logDebug(this, "syncMap: could not create sync parameters: ${e.localizedMessage}")
                raiseSyncFailed(id, parameters, null)
                return@launch
            }
            // The task's default parameters are kept except for the direction, which is converted
            // from the service's own direction type.
            defaultParametersAsync.syncDirection = parameters.direction.toRuntimeType()
            val offlineMapSyncJob = offlineMapSyncTask.syncOfflineMap(defaultParametersAsync)
            offlineMapSyncJob.addProgressChangedListener { onJobProgressChanged(offlineMapSyncJob) }
            offlineMapSyncJob.addJobDoneListener { onJobDone(offlineMapSyncJob) }
            // Registration precedes start so that listeners firing early find the entry; a job
            // missing from the registry would have its progress and done callbacks ignored.
            registry.addEntry(id, parameters, offlineMapSyncJob)
            logDebug(this, "startOperation: id=${parameters.itemId}")
            offlineMapSyncJob.start()
            _syncMapStarted.raise(this, id)
        }
        return id
    }

    private fun onJobProgressChanged(job: OfflineMapSyncJob) {
        logDebug(this, "onJobProgressChanged: ${job.progress}")
        // Progress for a job no longer registered, such as one already canceled, is dropped; the
        // latest value is cached on the entry for getSyncMapProgress.
        registry.get(job)?.let {
            val progress = SyncMapService.Progress(it.moniker, job.progress)
            it.progress = progress
            _syncMapProgressChanged.raise(this, progress)
        }
    }

    private fun onJobDone(job: OfflineMapSyncJob) {
        registry.get(job)?.let {
            logDebug(this, "onJobDone: id: ${it.moniker.identifier} progress: ${job.progress}")
            // The entry is removed before any event is raised, so handlers already see
            // isItemSyncing return false for this id.
            registry.deleteEntry(it)
            val result = job.result
            // A null result counts as failure, as does a result that reports errors.
            if (result != null && !result.hasErrors()) {
                onSyncFinished(it)
            } else {
                onSyncFailed(it, job.result)
            }
        }
    }

    private fun onSyncFinished(
        entry: AsynchronousOperationServiceRegistry.Entry<SyncMapService.Id, SyncMapService.Parameters, OfflineMapSyncJob, SyncMapService.Progress>
    ) {
        logDebug(this, "onSyncFinished: id: ${entry.moniker.identifier}")
        _syncMapFinished.raise(this, entry.moniker)
    }

    private fun onSyncFailed(
        entry: AsynchronousOperationServiceRegistry.Entry<SyncMapService.Id, SyncMapService.Parameters, OfflineMapSyncJob, SyncMapService.Progress>,
        result: OfflineMapSyncResult?
    ) {
        logDebug(this, "onSyncFailed: id: ${entry.moniker.identifier}")
        trackSyncErrors(result)
        raiseSyncFailed(entry.moniker, entry.parameters, result)
    }

    /** Raises the failed event; a null [result] means the sync ended without one. */
    private fun raiseSyncFailed(id: SyncMapService.Id, parameters: SyncMapService.Parameters, result: OfflineMapSyncResult?) {
        // The timestamp in the error is taken when this event is raised, not when the job stopped.
        _syncMapFailed.raise(
            this,
            SyncMapService.SyncMapFailedEventArgs(
                id,
                SyncMapError(
                    Calendar.getInstance(),
                    result,
                    parameters.offlineMapPath,
                    parameters.offlineMapTitle,
                    parameters.userName
                )
            )
        )
    }

    /**
     * Only the first error is tracked, searching layer results before table results, and the
     * cause's message is preferred over the error's own. Nothing is tracked when the result is
     * null or no message is found.
     */
    private fun trackSyncErrors(offlineMapSyncResult: OfflineMapSyncResult?) {
        offlineMapSyncResult?.let { syncResult ->
            val firstError =
                syncResult.layerResults.values.find {
                    it.hasErrors()
                }?.error ?: syncResult.tableResults.values.find {
                    it.hasErrors()
                }?.error
            firstError?.let {
                it.cause?.localizedMessage ?: it.localizedMessage
            }?.let {
                AnalyticsManager.track("Sync errors", it)
            }
        }
    }

    /**
     * Returns false for an id that is not registered. The entry is deleted before the job is
     * canceled, so a done callback triggered by the cancel finds no entry, and no failed event
     * follows the canceled one.
     */
    override fun cancelSyncMap(id: SyncMapService.Id): Boolean {
        registry.get(id)?.let {
            registry.deleteEntry(it)
            cancelSyncJob(it)
            return true
        }
        return false
    }

    private fun cancelSyncJob(
        it: AsynchronousOperationServiceRegistry.Entry<SyncMapService.Id, SyncMapService.Parameters, OfflineMapSyncJob, SyncMapService.Progress>,
    ) {
        it.operation.cancel()
        _syncMapCanceled.raise(this, it.moniker)
    }

    override fun isItemSyncing(id: SyncMapService.Id): Boolean = registry.get(id) != null

    override fun getSyncMapProgress(id: SyncMapService.Id): SyncMapService.Progress? = registry.get(id)?.progress

    /**
     * Lists the monikers of every entry currently in the registry, which holds only sync jobs
     * here.
     */
    override val activeSyncs: List<SyncMapService.Id> get() = registry.getAllDownloadEntries().map { it.moniker }

    override fun getSyncParameters(id: SyncMapService.Id): SyncMapService.Parameters? = registry.get(id)?.parameters

    override val syncMapStarted: Event<SyncMapService.Id>
        get() = _syncMapStarted.readOnlyEvent
    override val syncMapFinished: Event<SyncMapService.Id>
        get() = _syncMapFinished.readOnlyEvent
    override val syncMapCanceled: Event<SyncMapService.Id>
        get() = _syncMapCanceled.readOnlyEvent
    override val syncMapFailed: Event<SyncMapService.SyncMapFailedEventArgs>
        get() = _syncMapFailed.readOnlyEvent

    override val syncMapProgressChanged: Event<SyncMapService.Progress>
        get() = _syncMapProgressChanged.readOnlyEvent

    /**
     * The registry is the only shared state; entries are added only in syncMap and removed only on
     * job completion or cancel.
     */
    private val registry =
        AsynchronousOperationServiceRegistry<SyncMapService.Id, SyncMapService.Parameters, OfflineMapSyncJob, SyncMapService.Progress>()
    private val _syncMapStarted = RaisableEventImpl<SyncMapService.Id>()
    private val _syncMapFinished = RaisableEventImpl<SyncMapService.Id>()
    private val _syncMapCanceled = RaisableEventImpl<SyncMapService.Id>()
    private val _syncMapFailed = RaisableEventImpl<SyncMapService.SyncMapFailedEventArgs>()
    private val _syncMapProgressChanged = RaisableEventImpl<SyncMapService.Progress>()
}
