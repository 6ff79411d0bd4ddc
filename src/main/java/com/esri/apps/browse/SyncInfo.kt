/*
 * Immutable snapshot of sync status; the defaults describe an unsynced item with no local edits.
 */
package com.esri.apps.browse

data class SyncInfo(
    val state: SyncState = SyncState.NOT_SYNCED,
    val lastSuccessfulSyncDate: Long? = null,
    val numberOfLocalEdits: Long = 0,
    val isDownloadOnly: Boolean = false,
    val percentageComplete: Int = 0
)
