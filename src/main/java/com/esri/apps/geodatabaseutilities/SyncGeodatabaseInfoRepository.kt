/*
 * Contract for keeping sync geodatabase infos per user id, with single and collection forms of add
 * and remove. Reads may return null.
 */
package com.esri.apps.geodatabaseutilities

interface SyncGeodatabaseInfoRepository {

	fun getSyncGeodatabaseInfos(userId: String): Collection<SyncGeodatabaseInfo>?

	fun addSyncGeodatabaseInfo(infoToAdd: SyncGeodatabaseInfo, userId: String)

	fun addSyncGeodatabaseInfos(infosToAdd: Collection<SyncGeodatabaseInfo>, userId: String)

	fun removeSyncGeodatabaseInfo(infoToRemove: SyncGeodatabaseInfo, userId: String)

	fun removeSyncGeodatabaseInfos(infosToRemove: Collection<SyncGeodatabaseInfo>, userId: String)
}
