/*
 * Declares four sync states in order: NOT_SYNCED, SYNCING, SYNCED, SYNC_FAILED.
 */
package com.esri.apps.browse

enum class SyncState { NOT_SYNCED, SYNCING, SYNCED, SYNC_FAILED }
