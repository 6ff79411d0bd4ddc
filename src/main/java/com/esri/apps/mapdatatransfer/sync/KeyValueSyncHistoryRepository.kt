package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.repositories.KeyValueRepository

/**
 * Saves sync history in key value stores.
 *
 * @property syncDateRepository Saves last successful sync dates in a [KeyValueRepository], where keys = [SyncMapService.Id] and values = [Long]
 * @property syncErrorRepository Saves sync errors in a [KeyValueRepository], where keys = [SyncMapService.Id] and values = [SyncMapError]
 */
class KeyValueSyncHistoryRepository(
    private val syncDateRepository: KeyValueRepository,
    private val syncErrorRepository: KeyValueRepository,
) : SyncHistoryRepository {

    override fun getLastSuccessfulSyncDate(userId: String?, itemId: String): Long? {
        val key = id(userId, itemId)
        // The boxed Long class is passed so that a missing date can come back as null.
        return syncDateRepository.get(key.identifier, Long::class.javaObjectType)
    }

    override fun setLastSuccessfulSyncDate(userId: String?, itemId: String, date: Long) {
        val key = id(userId, itemId)
        syncDateRepository.set(key.identifier, date)
    }

    override fun removeLastSuccessfulSyncDate(userId: String?, itemId: String) {
        val key = id(userId, itemId)
        syncDateRepository.remove(key.identifier)
    }

    override fun getLastSyncError(itemId: String): SyncMapError? {
        val key = syncErrorId(itemId)
        return syncErrorRepository.get(key.identifier, SyncMapError::class.java)
    }

    override fun setLastSyncError(itemId: String, error: SyncMapError) {
        val key = syncErrorId(itemId)
        syncErrorRepository.set(key.identifier, error)
    }

    override fun removeLastSyncError(itemId: String) {
        val key = syncErrorId(itemId)
        syncErrorRepository.remove(key.identifier)
    }

    companion object {
        /**
         * Sync dates are kept per user and item. A null user ID is passed through as is.
         */
        private fun id(userId: String?, itemId: String) = SyncMapService.Id(userId, itemId)
        /**
         * Errors use the fixed "SyncError:" prefix in place of a user ID, so one error is kept per
         * item and shared by all users.
         */
        private fun syncErrorId(itemId: String) = SyncMapService.Id("SyncError:", itemId)
    }
}
