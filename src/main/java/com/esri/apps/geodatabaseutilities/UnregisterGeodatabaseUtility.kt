/*
 * Unregisters sync replicas from their feature services and keeps a per-user repository of the
 * replicas still to be unregistered. Both entry points need currentUserId and
 * syncGeodatabaseInfoRepository set; otherwise they log and return. unregisterGeodatabases first
 * records the map's replicas in the repository, so unregisterOldGeodatabases can retry later
 * whatever was not removed. Work is grouped by url, and each url runs in its own GlobalScope
 * coroutine, where one GeodatabaseSyncTask is loaded and then unregisters every sync id.
 * Afterwards the repository drops the ids that were unregistered or can never be unregistered.
 */
package com.esri.apps.geodatabaseutilities

import com.esri.apps.asalquartz.await
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.commonruntime.isInvalidTokenError
import com.esri.apps.commonruntime.isTokenRequiredError
import com.esri.apps.commonruntime.isUnauthorizedError
import com.esri.apps.core.logDebug
import com.esri.apps.core.logError
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.io.RequestConfiguration
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.security.SelfSignedCertificateException
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Unregisters GeodatabaseFeatureTables. The unregister methods only do anything if there is
 * a current user id and a repository.
 */
object UnregisterGeodatabaseUtility {

    /**
     * Who is currently logged in. If null, then don't unregister.
     */
    var currentUserId: String? = null

    /**
     * Repository that stores all synced geodatabases.
     */
    var syncGeodatabaseInfoRepository: SyncGeodatabaseInfoRepository? = null

    /**
     * Stores the SyncGeodatabaseInfos of the GeodatabaseFeatureTables in the ArcGISMap in
     * SyncGeodatabaseInfoRepository and unregisters them.
     */
    fun unregisterGeodatabases(arcgisMap: ArcGISMap){

        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null and
        // keeps the value fixed for the rest of the call.
        val currentUserId = currentUserId
        if (currentUserId == null){
            logError(this, "unregisterGeodatabases: no current user!")
            return
        }

        val repository = syncGeodatabaseInfoRepository
        if (repository == null){
            logError(this, "unregisterGeodatabases: no repository!")
            return
        }

        // Only feature layers whose table is a GeodatabaseFeatureTable count, plus standalone
        // tables of that type; other layers and tables are skipped.
        val geodatabasesInMap = arcgisMap.operationalLayers.mapNotNull {
            (it as? FeatureLayer)?.featureTable as? GeodatabaseFeatureTable
        } + arcgisMap.tables.mapNotNull {
            it as? GeodatabaseFeatureTable
        }

        // Tables without sync info are dropped, and distinct keeps equal infos once, such as two
        // tables from the same replica.
        val syncGeodatabaseInfos = geodatabasesInMap
            .mapNotNull { it.syncGeodatabaseInfo }
            .distinct()

        // Storing them before unregistering means a failed or interrupted attempt leaves them in
        // the repository for unregisterOldGeodatabases to retry.
        repository.addSyncGeodatabaseInfos(syncGeodatabaseInfos, currentUserId)

        unregister(syncGeodatabaseInfos, currentUserId, repository)
    }

    /**
     * Unregisters any old GeodatabaseFeatureTables that are in the repository for the current user.
     */
    fun unregisterOldGeodatabases(){

        val currentUserId = currentUserId
        if (currentUserId == null){
            logError(this, "unregisterOldGeodatabases: no current user!")
            return
        }

        val repository = syncGeodatabaseInfoRepository
        if (repository == null){
            logError(this, "unregisterOldGeodatabases: no repository!")
            return
        }

        val syncGeodatabaseInfos = repository.getSyncGeodatabaseInfos(currentUserId)
        // A null or empty result means nothing is pending for this user.
        if (syncGeodatabaseInfos.isNullOrEmpty()){
            return
        }

        logDebug(this, "Unregistering ${syncGeodatabaseInfos.size} geodatabases for user ${currentUserId}...")
        unregister(syncGeodatabaseInfos, currentUserId, repository)
    }

    /**
     * Calls GeodatabaseSyncTask#unregisterGeodatabaseAsync for each SyncGeodatabaseInfo and removes
     * the ones that are no longer registered from SyncGeodatabaseInfoRepository.
     */
    private fun unregister(
        infos: Collection<SyncGeodatabaseInfo>,
        userId: String,
        repository: SyncGeodatabaseInfoRepository
    ){
        // With nothing to unregister, no coroutines are started.
        if (infos.isEmpty()){
            return
        }

        val infosByUrl = groupSyncInfosByUrl(infos)

        infosByUrl.forEach { entry ->
            val url = entry.key
            val urlInfos = entry.value
            // Launched fire-and-forget, so this method returns before any request is made and each
            // url succeeds or fails independently.
            GlobalScope.launch(Dispatchers.Default) {
                val result = unregisterSyncIdsForUrl(url, urlInfos)
                if (result is UnregisterResult.Success) {
                    onUnregisterSucceeded(result, url, userId, repository)
                } else if (result is UnregisterResult.Error){
                    onUnregisterFailed(result, url, userId, repository, urlInfos)
                }
            }
        }
    }

    private fun onUnregisterSucceeded(
        result: UnregisterResult.Success,
        url: String,
        userId: String,
        repository: SyncGeodatabaseInfoRepository
    ){
        // Ids that were unregistered, plus those that cannot ever be unregistered, are removed;
        // other failures stay in the repository to be retried.
        val removedInfos = mutableListOf<SyncGeodatabaseInfo>()
        result.successes.forEach {
            logDebug(this, "unregister: SUCCEEDED - $it : $url")
            removedInfos.add(SyncGeodatabaseInfo(url, it))
        }
        result.failures.forEach { (id, e) ->
            logError(this, "unregister: FAILED for $id : $url", e)
            // A 404 from ArcGIS Server or an authentication error means retrying would not help,
            // so the id is removed.
            if (isReplicaDoesNotExistError(e) || isAuthenticationError(e)){
                logDebug(this, "unregister: FAILED for $id : $url, " +
                        "no longer exists on the server or is no longer accessible by $userId.")
                removedInfos.add(SyncGeodatabaseInfo(url, id))
            }
        }
        repository.removeSyncGeodatabaseInfos(removedInfos, userId)
    }

    private fun onUnregisterFailed(
        result: UnregisterResult.Error,
        url: String,
        userId: String,
        repository: SyncGeodatabaseInfoRepository,
        syncInfos: Collection<SyncGeodatabaseInfo>
    ){

        // failed to load URL so check if service is still accessible
        if (result.cause is UnregisterException.ServiceNoLongerAccessibleForCurrentUserException){
            logDebug(this, "unregister: $url is no longer accessible by $userId")
            // All infos for this url are removed because none can be reached; a
            // FailedToLoadUrlException leaves them stored for a later retry.
            repository.removeSyncGeodatabaseInfos(syncInfos, userId)
        }

        logDebug(this, "unregister: failed to load $url")
    }

    /**
     * Groups by url so that a GeodatabaseSyncTask is created once per url, not for each syncId.
     */
    private fun groupSyncInfosByUrl(
        infos: Collection<SyncGeodatabaseInfo>
    ): Map<String, Collection<SyncGeodatabaseInfo>> {
        val m = hashMapOf<String, MutableList<SyncGeodatabaseInfo>>()
        for (info in infos){
            val url = info.url
            // For example, infos (a,1), (a,2) and (b,3) give {a=[1,2], b=[3]}.
            m.getOrPut(url){ mutableListOf() }.add(info)
        }
        return m
    }

    /**
     * Unregisters all sync ids of a single GeodatabaseSyncTask.
     */
    private suspend fun unregisterSyncIdsForUrl(
        url: String,
        syncInfos: Collection<SyncGeodatabaseInfo>
    ): UnregisterResult {

        val geodatabaseSyncTask = createGeodatabaseSyncTask(url)

        // load the task
        try {
            geodatabaseSyncTask.awaitLoad()
        } catch (e: Throwable) {
            logError(this, "unregisterSyncIdsForUrl: failed to load GeodatabaseSyncTask.", e)
            // Load failures caused by authentication become
            // ServiceNoLongerAccessibleForCurrentUserException, which makes onUnregisterFailed
            // drop the whole url; any other load failure is kept for retry.
            val loadError = if (isAuthenticationError(e)){
                UnregisterException.ServiceNoLongerAccessibleForCurrentUserException()
            } else {
                UnregisterException.FailedToLoadUrlException()
            }
            return UnregisterResult.Error(loadError)
        }

        val successes = mutableListOf<String>()
        val failures = mutableListOf<Pair<String, Throwable>>()
        val syncIds = syncInfos.map { it.syncId }

        // Each async sits in its own coroutineScope, which returns only when its child finishes,
        // so ids are unregistered one after another and awaitAll finds every Deferred already
        // complete. A malformed id throws from UUID.fromString and is recorded as a failure.
        syncIds.map {
            coroutineScope {
                async {
                    try {
                        geodatabaseSyncTask
                            .unregisterGeodatabaseAsync(UUID.fromString(it))
                            .await()
                        successes += it
                    } catch (e: Throwable) {
                        logError(this, "unregisterSyncIdsForUrl: unregistering failed: url=$url id=$it.", e)
                        failures += Pair(it, e)
                    }
                }
            }
        }.awaitAll()

        return UnregisterResult.Success(successes, failures)
    }

    private fun createGeodatabaseSyncTask(url: String): GeodatabaseSyncTask {
        val geodatabaseSyncTask = GeodatabaseSyncTask(url)
        // With authentication challenges off, a request needing credentials fails with an error
        // instead of prompting, and isAuthenticationError can then classify that error.
        val reqConfig = RequestConfiguration.getGlobalRequestConfiguration().copy().apply {
            isIssueAuthenticationChallenge = false
        }
        geodatabaseSyncTask.requestConfiguration = reqConfig
        return geodatabaseSyncTask
    }
}


/**
 * Anything that is not an ArcGISRuntimeException counts as false.
 */
private fun isReplicaDoesNotExistError(throwable: Throwable): Boolean =
    (throwable as? ArcGISRuntimeException)
        ?.let { isReplicaDoesNotExistError(it) }
        ?: false

/**
 * Only a 404 in the ARCGIS_SERVER error domain counts as a missing replica.
 */
private fun isReplicaDoesNotExistError(exception: ArcGISRuntimeException) =
    exception.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER
        && exception.errorCode == 404

/**
 * Non-ArcGISRuntimeException throwables are never treated as authentication errors.
 */
private fun isAuthenticationError(throwable: Throwable): Boolean =
    (throwable as? ArcGISRuntimeException)
        ?.let { isAuthenticationError(it) }
        ?: false

private fun isServerCertificateUntrustedError(throwable: Throwable) = throwable is SelfSignedCertificateException

/**
 * An unauthorized, token-required or invalid-token error, or an untrusted self-signed certificate,
 * all count as the user no longer having access.
 */
private fun isAuthenticationError(exception: ArcGISRuntimeException): Boolean = exception.isUnauthorizedError
    || exception.isTokenRequiredError
    || exception.isInvalidTokenError
    || isServerCertificateUntrustedError(exception)
