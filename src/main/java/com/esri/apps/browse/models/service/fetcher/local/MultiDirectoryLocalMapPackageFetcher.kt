/*
 * Combines one LocalMapPackageFetcher per path from getPaths into a single fetcher whose pages
 * merge all their items. Fetchers are created lazily by updateFetchers, which only adds paths not
 * yet in the map; refresh and reset call it, while fetchPage uses the current set. Each child
 * result is awaited in turn inside a coroutine before the merged result completes the returned
 * future.
 */
package com.esri.apps.browse.models.service.fetcher.local

import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class MultiDirectoryLocalMapPackageFetcher(
        private val getPaths: () -> Collection<String>,
        private val browseItemCreator: BrowseItemCreator<File>
) : Fetcher {

    /**
     * Keyed by path; entries are added but never removed here.
     */
    private val fetchersByPath = mutableMapOf<String, Fetcher>()

    init {
        updateFetchers()
    }

    override fun fetchPage(): ListenableFuture<FetchResult> {
        val fetchers = fetchersByPath.values.toList()

        val (callable, listenableFuture) = initListenableFuture<FetchResult>()

        GlobalScope.launch {
            // Children are awaited one after another, not concurrently; null results are dropped.
            val results = fetchers.map { it.fetchPage().await() }.filterNotNull()
            callable.set(joinResults(results))
            listenableFuture.run()
        }

        return listenableFuture
    }

    override fun refresh(): ListenableFuture<FetchResult> {
        updateFetchers()

        val fetchers = fetchersByPath.values.toList()

        val (callable, listenableFuture) = initListenableFuture<FetchResult>()

        GlobalScope.launch {
            val results = fetchers.map { it.refresh().await() }.filterNotNull()
            callable.set(joinResults(results))
            listenableFuture.run()
        }

        return listenableFuture
    }

    /**
     * Last page only when every child says so; with no children this gives no items and isLastPage
     * true, because all() is true on an empty collection.
     */
    private fun joinResults(results: Collection<FetchResult>): FetchResult =
            FetchResult(
                    results.flatMap { it.browseItems },
                    results.all { it.isLastPage }
            )

    override fun reset() {
        // New paths are added before resetting, so their fetchers start from the reset state too.
        updateFetchers()
        fetchersByPath.forEach { (_, fetcher) ->
            fetcher.reset()
        }
    }

    private fun updateFetchers() {
        getPaths().forEach {
            if (!fetchersByPath.containsKey(it)) {
                fetchersByPath[it] = createFetcher(it)
            }
        }
    }

    private fun createFetcher(path: String): Fetcher {
        return LocalMapPackageFetcher(path, browseItemCreator)
    }
}
