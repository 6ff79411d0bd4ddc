/*
 * Lists the map-area folders of one offline map directory as browse items, working in a coroutine
 * rather than on the caller's thread. fetchPage launches that coroutine, which loads the directory
 * and keeps only the folder named by the map area id when a provider is given. It then converts
 * the folders through the background creator helper, attaches sync monitors to items that are
 * syncing, and completes the returned future. An atomic flag records that a page was requested, so
 * refresh reloads only after fetchPage has run; reset clears the flag.
 */
package com.esri.apps.browse.models.service.fetcher.local

import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.SyncState
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.sync.BrowseItemSyncMonitor
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class LocalMapAreaFetcher(
        private val path: String,
        private val browseItemCreator: BrowseItemCreator<File>,
        private val syncMapService: SyncMapService? = null,
        private val getCurrentUserId: () -> String,
        private val createSyncInfo: (userId: String, itemId: String) -> SyncInfo,
        private val getMapAreaId: (() -> String?)? = null
) : Fetcher {

    /**
     * Set by fetchPage and cleared by reset; refresh reads it to choose between reloading and an
     * empty result.
     */
    private val hasFetchedFirstPage = AtomicBoolean(false)

    override fun fetchPage(): ListenableFuture<FetchResult> {
        // Set before the coroutine starts, so a refresh issued while this load is still running
        // also reloads instead of returning empty.
        hasFetchedFirstPage.set(true)

        val (callable, listenableFuture) = initListenableFuture<FetchResult>()

        GlobalScope.launch {
            val offlineMap = LocalOfflineMap.loadFromDirectory(path)

            // A directory that fails to load, or has no path, yields an empty folder list rather
            // than an error.
            val files = offlineMap?.path
                    ?.let { LocalOfflineMap.getMapAreaFolders(it) }
                    ?: listOf()

            // Filter folders if expected to use a separate file structure for the provider...
            val filteredFolders = filterFoldersByProvider(files)

            // The result is set on the callable before run() so the future completes with it.
            callable.set(createFetchResult(filteredFolders))
            listenableFuture.run()
        }

        return listenableFuture
    }

    /**
     * With no provider every folder is kept; if the provider returns null, nothing is kept;
     * otherwise only folders whose name equals the id remain, e.g. id "abc" keeps folder "abc" and
     * drops "abcd".
     */
    private fun filterFoldersByProvider(files: List<File>): List<File> {
        getMapAreaId?.also {
            val mapAreaId = it() ?: return@filterFoldersByProvider listOf()
            return files.filter { file -> file.name == mapAreaId }
        } ?: return files
        return files
    }

    suspend fun createFetchResult(folders: List<File>): FetchResult {
        val helper = BackgroundBrowseItemCreatorHelper<File>()
        val backgroundCreatorFuture = helper.create(
                browseItemCreator,
                folders
        )
        val browseItems = backgroundCreatorFuture.await()

        addSyncMapMonitors(browseItems)

        // The whole directory is returned at once, so the page is always marked as the last one.
        return FetchResult(browseItems, true)
    }

    private fun addSyncMapMonitors(browseItems: Collection<BrowseItem>) {
        browseItems.forEach {
            if (it.syncInfo?.state == SyncState.SYNCING) {
                addSyncMapMonitor(it)
            }
        }
    }

    /**
     * Does nothing without a sync service; the monitor's sync-info factory falls back to the
     * current user captured here when it is given a null user id.
     */
    private fun addSyncMapMonitor(browseItem: BrowseItem) {
        syncMapService?.also {
            val user = getCurrentUserId()
            val itemId = browseItem.itemId
            val id = SyncMapService.Id(user, itemId)

            BrowseItemSyncMonitor(
                    browseItem,
                    id,
                    { userId, itemId -> createSyncInfo(userId ?: user, itemId) }
            ).attachToSyncMapService(it)
        }
    }

    override fun refresh(): ListenableFuture<FetchResult> {
        return if (hasFetchedFirstPage.get())
            fetchPage()
        else
            createEmptyResult()
    }

    /**
     * Completes the future without setting a value on its callable.
     */
    private fun createEmptyResult(): ListenableFuture<FetchResult> {
        val (_, listenableFuture) = initListenableFuture<FetchResult>()
        listenableFuture.run()
        return listenableFuture
    }

    override fun reset() {
        hasFetchedFirstPage.set(false)
    }


}
