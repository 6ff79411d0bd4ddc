/*
 * Scans the directory's subfolders on a background coroutine. It keeps those that
 * LocalOfflineMap.loadFromDirectory turns into an offline map, dropping those it returns null for.
 * Browse items are then made of them with a creator bound to the shared item cache. The future
 * completes with all items as a single last page, or fails with any exception thrown along the
 * way. A missing directory yields an empty page. Refresh rescans, and reset has nothing to clear.
 */
package com.esri.apps.browse.models.service.fetcher.local

import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.LocalOfflineMapBrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Lists the offline maps stored in the folders of the directory [path], in one page. */
class LocalOfflineMapFetcher(
        private val path: String,
        browseItemCache: BrowseItemCache
) : Fetcher {

    /**
     * Made once, so every fetch goes through the same cache and reuses cached items with matching
     * ids.
     */
    private val browseItemCreator = LocalOfflineMapBrowseItemCreator(browseItemCache)

    override fun fetchPage(): ListenableFuture<FetchResult> {
        val (callable, listenableFuture) = initListenableFuture<FetchResult>()
        GlobalScope.launch {
            try {
                val offlineMaps = File(path).listFiles()
                        ?.filter { it.isDirectory }
                        ?.mapNotNull { LocalOfflineMap.loadFromDirectory(it.path) }
                        ?: emptyList()
                val browseItems = BackgroundBrowseItemCreatorHelper<LocalOfflineMap>().create(browseItemCreator, offlineMaps).await()
                // The whole directory arrives in one page, so it is marked as the last one.
                callable.set(FetchResult(browseItems, true))
                listenableFuture.run()
            } catch (e: Throwable) {
                listenableFuture.setException(e)
            }
        }
        return listenableFuture
    }

    override fun refresh() = fetchPage()

    override fun reset() {}
}
