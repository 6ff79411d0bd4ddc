/*
 * Stores local edit counts in a key-value repository; the getter and the setter share one key
 * function, so both address the same entry for a given user and item.
 */
package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.repositories.KeyValueRepository

/** Saves local edit counts in a [KeyValueRepository], keyed by user and item. */
class KeyValueSyncInfoRepository(private val repository: KeyValueRepository) : SyncInfoRepository {

    override fun getNumberOfLocalEdits(userId: String?, itemId: String): Long? =
            repository.get(key(userId, itemId), Long::class.javaObjectType)

    override fun setNumberOfLocalEdits(userId: String?, itemId: String, count: Long) =
            repository.set(key(userId, itemId), count)

    private fun key(userId: String?, itemId: String) = SyncMapService.Id(userId, itemId).identifier
}
