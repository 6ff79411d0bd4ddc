/*
 * Stores each user's sync geodatabase infos as a JSON array string in a key-value store under the
 * user id, with an in-memory cache per user. Reads parse the stored array once and then serve it
 * from the cache. Add and remove copy the current list, change the copy and write it back through
 * setSyncGeodatabaseInfo, which updates both store and cache. The synchronized methods keep each
 * read-modify-write on one instance from interleaving.
 */
package com.esri.apps.geodatabaseutilities

import com.esri.apps.core.logDebug
import com.esri.apps.repositories.KeyValueRepository
import org.json.JSONArray
import org.json.JSONObject

class KeyValueSyncGeodatabaseInfoRepository(private val keyValueRepository: KeyValueRepository) :
	SyncGeodatabaseInfoRepository {

	private val cachedInfos = mutableMapOf<String, Collection<SyncGeodatabaseInfo>>()

	@Synchronized
	override fun getSyncGeodatabaseInfos(userId: String): Collection<SyncGeodatabaseInfo> {
		cachedInfos[userId]?.let { return it }

		// A missing entry returns an empty list without caching it.
		val json = keyValueRepository.get(userId, String::class.java) ?: return emptyList()

		val info = mutableListOf<SyncGeodatabaseInfo>()
		val jsonArray = JSONArray(json)
		for (i in 0 until jsonArray.length()) {
			// Entries that fail to parse are skipped, and the rest still load.
			jsonArray.getString(i)?.let { json ->
				SyncGeodatabaseInfo.fromJson(json)?.let { info.add(it) }
			}
		}

		cachedInfos[userId] = info
		return info
	}

	override fun addSyncGeodatabaseInfo(infoToAdd: SyncGeodatabaseInfo, userId: String) {
		addSyncGeodatabaseInfos(listOf(infoToAdd), userId)
	}

	@Synchronized
	override fun addSyncGeodatabaseInfos(infosToAdd: Collection<SyncGeodatabaseInfo>, userId: String) {
		val existingInfos = getSyncGeodatabaseInfos(userId).toMutableList()
		existingInfos.addAll(infosToAdd)

		setSyncGeodatabaseInfo(existingInfos, userId)
	}

	override fun removeSyncGeodatabaseInfo(infoToRemove: SyncGeodatabaseInfo, userId: String) {
		removeSyncGeodatabaseInfos(listOf(infoToRemove), userId)
	}

	@Synchronized
	override fun removeSyncGeodatabaseInfos(infosToRemove: Collection<SyncGeodatabaseInfo>, userId: String) {
		val infos = getSyncGeodatabaseInfos(userId).filterTo(mutableListOf()) { info ->
			!infosToRemove.contains(info)
		}

		setSyncGeodatabaseInfo(infos, userId)
	}

	private fun setSyncGeodatabaseInfo(infos: Collection<SyncGeodatabaseInfo>, userId: String) {
		val jsonArray = JSONArray()
		infos.distinct().map { JSONObject(it.toJson()) }.forEach { jsonArray.put(it) }
		val json = jsonArray.toString()
		keyValueRepository.set(userId, json)
		// The cache keeps the given collection as is, while the store receives only distinct
		// entries.
		cachedInfos[userId] = infos
		logDebug(this, "setSyncGeodatabaseInfo: user=$userId json=$json")
		infos.forEach { logDebug(this, "\turl=${it.url} syncId=${it.syncId}") }
	}
}
