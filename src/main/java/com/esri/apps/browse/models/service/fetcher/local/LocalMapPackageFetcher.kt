/*
 * Scans the directory for .mmpk files and subdirectories on a background coroutine, then makes
 * browse items of them through the given creator. BackgroundBrowseItemCreatorHelper drops any
 * source whose creation fails. The returned future gets all the items as one last page. A missing
 * or unreadable directory gives an empty page rather than an error, since listFiles returns null
 * then. An exception anywhere in the scan or creation fails the future. Refresh rescans, and reset
 * has nothing to clear.
 */
package com.esri.apps.browse.models.service.fetcher.local

import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Lists the mobile map packages (.mmpk files or unpacked folders) in the directory [path], in one page. */
class LocalMapPackageFetcher(
        private val path: String,
        private val browseItemCreator: BrowseItemCreator<File>
) : Fetcher {

    override fun fetchPage(): ListenableFuture<FetchResult> {
        val (callable, listenableFuture) = initListenableFuture<FetchResult>()
        GlobalScope.launch {
            try {
                val files = File(path).listFiles()
                        ?.filter { it.isDirectory || it.extension.equals("mmpk", ignoreCase = true) }
                        ?: emptyList()
                val browseItems = BackgroundBrowseItemCreatorHelper<File>().create(browseItemCreator, files).await()
                // True marks this as the last page, so the data source asks for no more.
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
