/*
 * Declares storage for each item's last successful sync date, keyed by an optional user ID plus
 * item ID, and its last sync error, keyed by item ID alone.
 */
package com.esri.apps.mapdatatransfer.sync

/**
 * Saves sync history.
 */
interface SyncHistoryRepository {
    fun getLastSuccessfulSyncDate(userId: String?, itemId: String): Long?
    fun setLastSuccessfulSyncDate(userId: String?, itemId: String, date: Long)
    fun removeLastSuccessfulSyncDate(userId: String?, itemId: String)
    fun getLastSyncError(itemId: String): SyncMapError?
    fun setLastSyncError(itemId: String, error: SyncMapError)
    fun removeLastSyncError(itemId: String)
}
