package com.esri.apps.mapdatatransfer.sync

interface LocalEditCountTracker {
    suspend fun updateLocalEditCount()
}

/** Counts the local edits of the map synced under [id] and keeps the count in the repository. */
@Suppress("UNUSED_PARAMETER")
suspend fun LocalEditCountTracker.launchLocalEditCountTracker(repository: SyncInfoRepository, id: SyncMapService.Id) =
    updateLocalEditCount()
