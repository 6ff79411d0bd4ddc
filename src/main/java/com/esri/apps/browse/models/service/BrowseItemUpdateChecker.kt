/*
 * Checks whether a locally stored browse item has a newer version on the portal and marks it when
 * it does. checkForUpdate loads the portal item with the local item's id, builds a fresh
 * BrowseItem from it and compares the two items. A local map area whose fresh payload is a
 * preplanned area is compared by scheduled-update availability from OfflineMapSyncTask. Any other
 * item is compared by modify date. updateBrowseItemStateIfChanged runs that check in the
 * background and then updates the local item's flags.
 */
package com.esri.apps.browse.models.service

import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.apps.legacyconcurrency.await
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncTask
import com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability
import com.google.common.base.Function
import com.google.common.util.concurrent.FutureCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BrowseItemUpdateChecker(private val downloadPathCreator: Function<BrowseItem, String>) {

    class CheckForUpdateResult(var browseItemWithAvailableUpdate: BrowseItem)

    /**
     * Returns at once. The item is changed only when the future yields a non-null result, and any
     * thrown error is discarded.
     */
    fun updateBrowseItemStateIfChanged(portal: Portal, localBrowseItem: BrowseItem) {
        GlobalScope.launch {
            try {
                val result = checkForUpdate(portal, localBrowseItem).await()

                if (result != null) {
                    localBrowseItem.isUpdateAvailable = true

                    updateBrowseItemDownloadConfig(localBrowseItem, result)
                }
            } catch (ignored: Throwable) {
                // todo: error handling
            }
        }
    }

    /**
     * The returned future completes with null when no update is found, or with the exception
     * raised while loading or building the fresh item.
     */
    fun checkForUpdate(portal: Portal, localBrowseItem: BrowseItem): ListenableFuture<CheckForUpdateResult> {
        val listenableFutureSource = ListenableFutureTask.Callable<CheckForUpdateResult>()
        val listenableFuture = ListenableFutureTask(listenableFutureSource)

        GlobalScope.launch {
            try {
                val browseItemWithAvailableUpdate = getFreshBrowseItem(portal, localBrowseItem)

                var result: CheckForUpdateResult? = null
                if (browseItemWithAvailableUpdate != null && isUpdateAvailable(localBrowseItem, browseItemWithAvailableUpdate)) {
                    result = CheckForUpdateResult(browseItemWithAvailableUpdate)
                }

                // The result is stored in the callable source before run() is called, so the
                // future completes with this value, which may be null.
                listenableFutureSource.set(result)
                listenableFuture.run()
            } catch (exception: Exception) {
                listenableFuture.setException(exception)
            }
        }

        return listenableFuture
    }

    private fun updateBrowseItemDownloadConfig(browseItem: BrowseItem, checkForUpdateResult: CheckForUpdateResult) {
        // Clears the generated-size flag. It takes the fresh item's download config only when the
        // local item has none, so an existing config is kept.
        browseItem.isFileSizeGenerated = false

        if (browseItem.downloadConfig == null) {
            browseItem.downloadConfig = checkForUpdateResult.browseItemWithAvailableUpdate.downloadConfig
        }
    }

    private suspend fun isUpdateAvailable(localBrowseItem: BrowseItem, freshBrowseItem: BrowseItem): Boolean {
        val localPayload = localBrowseItem.payload
        val freshPayload = freshBrowseItem.payload

        if (!localBrowseItem.isScheduledUpdatesSupported ||
                freshPayload !is PreplannedMapAreaPayload ||
                localPayload !is LocalMapAreaPayload) {
            // For example, a fresh date even one millisecond later gives true, and equal dates
            // give false.
            return freshBrowseItem.modifyDate.time > localBrowseItem.modifyDate.time
        }

        val mmp = localPayload.mobileMapPackage
        // Only the package's last map is checked. A package with no maps reports no update.
        val map = mmp.maps.lastOrNull() ?: return false

        // The map is loaded before the sync task is built from it.
        map.awaitLoad()

        val syncTask = OfflineMapSyncTask(map)

        val updateInfo = syncTask.checkForUpdatesAsync().await()

        // Both conditions must hold. AVAILABLE with a scheduled download size of 0 still gives
        // false.
        return updateInfo.downloadAvailability === OfflineUpdateAvailability.AVAILABLE &&
                updateInfo.scheduledUpdatesDownloadSize > 0
    }

    private suspend fun getFreshBrowseItem(portal: Portal, browseItem: BrowseItem): BrowseItem? {
        // A load failure here propagates up to checkForUpdate's catch.
        val portalItem = PortalItem(portal, browseItem.itemId)
        portalItem.awaitLoad()
        return createBrowseItem(portalItem)
    }

    private suspend fun createBrowseItem(portalItem: PortalItem): BrowseItem? {
        // Turns the creator's callback into a suspension, using a new empty cache for each call. A
        // null from onSuccess resumes with null, which checkForUpdate treats as no update.
        return suspendCancellableCoroutine { cont ->
            PortalItemBrowseItemCreator(downloadPathCreator, BrowseItemCache(), false)
                    .create(portalItem, object : FutureCallback<BrowseItem> {
                        override fun onSuccess(result: BrowseItem?) {
                            cont.resume(result)
                        }

                        override fun onFailure(t: Throwable) {
                            cont.resumeWithException(t)
                        }
                    })
        }
    }
}
