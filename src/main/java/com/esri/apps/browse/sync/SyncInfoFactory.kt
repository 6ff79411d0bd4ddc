package com.esri.apps.browse.sync

import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.SyncState
import com.esri.apps.mapdatatransfer.sync.SyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapService

/**
 * Function that creates a [SyncInfo] given a user ID and an item ID.
 * Usage: `factory(userId, itemId)`
 */
class SyncInfoFactory(
    /** The sync map service. */
    val syncMapService: SyncMapService,
    /** Repository that contains information related to previous synchronizations of mobile maps. */
    val syncHistoryRepository: SyncHistoryRepository,
    /** Repository that contains information related to synchronization of a map. */
    val syncInfoRepository: SyncInfoRepository,
    /** If true, [SyncInfo.isDownloadOnly] is set to true. */
    val isDownloadOnly: Boolean = false
) : (String?, String) -> SyncInfo {

    /**
     * Returns a [SyncInfo] containing information related to a mobile map after having been
     * previously synchronized. This is useful for [BrowseItem] instances to easily access
     * details related to their sync operations.
     */
    override fun invoke(userId: String?, itemId: String) = createSyncInfo(userId, itemId)

    /** Returns a [SyncInfo] for the given user and item. */
    private fun createSyncInfo(userId: String?, itemId: String): SyncInfo {
        // Syncing status is checked under the same user and item pair used for the repository
        // lookups.
        val isSyncing = syncMapService.isItemSyncing(SyncMapService.Id(userId, itemId))
        val lastSuccessfulSyncDate = syncHistoryRepository.getLastSuccessfulSyncDate(userId, itemId)
        // A missing edit count is reported as 0 local edits.
        val localEdits = syncInfoRepository.getNumberOfLocalEdits(userId, itemId) ?: 0L
        val syncState = getSyncState(isSyncing, lastSuccessfulSyncDate)

        return SyncInfo(syncState, lastSuccessfulSyncDate, localEdits, isDownloadOnly)
    }

    /**
     * Given the current synchronizing state of a mobile map as [isSyncing] and
     * a [lastSuccessfulSyncDate], determines the current state of the mobile map synchronization
     * with respect to [SyncState].
     *
     * [isSyncing] - A Boolean that has a value of true if the map is being synchronized and
     * false otherwise.
     * [lastSuccessfulSyncDate] - The last time the map was synchronized.
     */
    private fun getSyncState(isSyncing: Boolean, lastSuccessfulSyncDate: Long?): SyncState {
        // The order matters because an active sync outranks history. A map with a past sync date
        // that is syncing again reads SYNCING. It reads SYNCED only when idle with a date, and
        // NOT_SYNCED with neither.
        return when {
            isSyncing -> SyncState.SYNCING
            lastSuccessfulSyncDate != null -> SyncState.SYNCED
            else -> SyncState.NOT_SYNCED
        }
    }
}
