package com.esri.apps.mapdatatransfer.sync

import com.esri.apps.event.Event
import com.esri.apps.mapdatatransfer.CompletionProgress
import com.esri.apps.mapdatatransfer.Identification
import com.esri.arcgisruntime.mapping.ArcGISMap

/**
 * Service for synchronizing offline maps with the server.
 */
interface SyncMapService {

    fun isItemSyncing(id: Id): Boolean
    fun syncMap(parameters: Parameters): Id
    fun getSyncMapProgress(id: Id): Progress?
    fun cancelSyncMap(id: Id): Boolean
    val activeSyncs: List<Id>
    fun getSyncParameters(id: Id): Parameters?

    val syncMapStarted: Event<Id>
    val syncMapProgressChanged: Event<Progress>
    val syncMapCanceled: Event<Id>
    val syncMapFinished: Event<Id>
    val syncMapFailed: Event<SyncMapFailedEventArgs>

    data class SyncMapFailedEventArgs(val id: Id, val error: SyncMapError)

    /**
     * Indicates the direction in which the synchronization task will perform its synchronization.
     */
    enum class SyncDirection {
        /**
         * Only pull changes from the server.
         */
        DOWNLOAD_ONLY,
        /**
         * Only upload changes to the server.
         */
        UPLOAD_ONLY,
        /**
         * Both pull changes from and push changes to the server.
         */
        DOWNLOAD_AND_UPLOAD,
        /**
         * No changes will be synchronized.
         */
        NONE
    }

    /**
     * Equality uses both fields, so one item synced under two users, or under no user, gives
     * distinct ids.
     */
    data class Id(
        val userId: String?,
        val itemId: String
    ) : Identification {
        /**
         * With a user, the identifier joins user and item with a hyphen, so userId "u1" and itemId
         * "m7" give "u1-m7". Without a user it is the item id alone, so the same item yields
         * different identifiers per user.
         */
        override val identifier: String get() = userId?.let { "$userId-$itemId" } ?: itemId
    }

    data class UserName(val fullName: String, val accountName: String)

    data class Parameters(
        val userId: String?,
        val itemId: String,
        val map: ArcGISMap,
        val direction: SyncDirection = SyncDirection.DOWNLOAD_AND_UPLOAD,
        val offlineMapPath: String?,
        val offlineMapTitle: String,
        val userName: UserName?,
        val isSupportsScheduledUpdates: Boolean = false
    )

    data class Progress(val id: Id, override var percentageComplete: Int) : CompletionProgress
}
