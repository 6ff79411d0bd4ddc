/*
 * Stores, for each user and map, how many on-demand area downloads were attempted, in a shared
 * key-value store.
 */
package com.esri.apps.mapdatatransfer.download

import com.esri.apps.repositories.KeyValueRepository

/** Keeps the offline map info in a [KeyValueRepository], keyed by user and map item. */
class LocalOfflineMapInfoKeyValueRepository(private val repository: KeyValueRepository) : LocalOfflineMapInfoRepository {

    override fun getNumberOfOnDemandAreasDownloadsAttempted(userId: String?, mapItemId: String): Long? =
            repository.get(key(userId, mapItemId), Long::class.javaObjectType)

    override fun setNumberOfOnDemandAreasDownloadsAttempted(userId: String?, mapItemId: String, count: Long) =
            repository.set(key(userId, mapItemId), count)

    /**
     * The key is "userId-mapItemId", or the map item id alone when there is no user. For example,
     * user u1 and map m9 give "u1-m9".
     */
    private fun key(userId: String?, mapItemId: String) = if (userId != null) "$userId-$mapItemId" else mapItemId
}
