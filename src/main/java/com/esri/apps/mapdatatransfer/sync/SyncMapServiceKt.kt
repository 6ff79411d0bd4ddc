package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.commonruntime.map.applicationProperties
import com.esri.apps.commonruntime.webmap.offline.OfflineEditableLayerOptions
import com.esri.apps.event.EventSubscription
import com.esri.apps.event.subscription
import com.esri.arcgisruntime.mapping.ArcGISMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for the specified sync.
 *
 * If it is not yet syncing, starts the sync first.
 */
suspend fun SyncMapService.awaitSync(parameters: SyncMapService.Parameters) {
    val id = SyncMapService.Id(parameters.userId, parameters.itemId)
    // Avoids starting a second sync for an item already syncing.
    if (isItemSyncing(id)) return awaitJobWithId(id)
    // syncMap registers the sync later, so the wait listens before starting it.
    return awaitJobWithId(id) { syncMap(parameters) }
}

/**
 * Awaits for the completion of the sync job.
 *
 * Returns immediately if the sync job does not exist, unless [start] is given: it starts the
 * job once the wait listens for its end.
 */
suspend fun SyncMapService.awaitJobWithId(id: SyncMapService.Id, start: (() -> Unit)? = null): Unit = suspendCancellableCoroutine { continuation ->
    if (start == null && !isItemSyncing(id)) {
        continuation.resume(Unit)
        return@suspendCancellableCoroutine
    }
    // The lateinit lets unsubscribe capture the list before the subscriptions that call it are
    // created.
    lateinit var subscriptions: List<EventSubscription<*>>

    val unsubscribe = {
        subscriptions.forEach(EventSubscription<*>::unsubscribe)
    }

    subscriptions = listOf(
        syncMapFinished.subscription { _, finishedId ->
            if (finishedId == id && continuation.isActive) {
                continuation.resume(Unit)
                unsubscribe()
            }
        },
        syncMapFailed.subscription { _, args ->
            if (args.id == id && continuation.isActive) {
                continuation.resumeWithException(args.error)
                unsubscribe()
            }
        },
        syncMapCanceled.subscription { _, canceledId ->
            if (canceledId == id && continuation.isActive) {
                // A sync cancelled elsewhere reaches the caller as a cancellation, not a failure.
                continuation.resumeWithException(CancellationException())
                unsubscribe()
            }
        }
    )

    // Cancelling the waiting coroutine also cancels the sync job itself, not just the wait.
    continuation.invokeOnCancellation {
        unsubscribe()
        cancelSyncMap(id)
    }
    start?.invoke()
}

fun ArcGISMap.isSyncUploadOnly(): Boolean {
    val properties = applicationProperties
    val syncOptions = properties?.advancedOfflineOptions?.editableLayerOptions?.syncOptions
    return syncOptions != null && syncOptions == OfflineEditableLayerOptions.SyncOptions.UPLOAD_FEATURES_AND_ATTACHMENTS
}
