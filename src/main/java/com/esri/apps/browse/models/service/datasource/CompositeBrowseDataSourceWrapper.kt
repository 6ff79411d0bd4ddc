/*
 * Merges several data sources into one list under a single title. Items come in source order, and
 * an item equal to one already listed is dropped, so its first occurrence is kept. Fetch and
 * refresh call every chosen source together and run the listener once, when a shared countdown
 * shows the last source has finished. It can fetch more while any source can, reports the first
 * source's error, and registers observers on every source, so a change in any of them notifies.
 */
package com.esri.apps.browse.models.service.datasource

import androidx.databinding.Observable
import com.esri.apps.browse.models.data.BrowseItem
import java.util.concurrent.atomic.AtomicInteger

/** Shows the items of all [dataSources], in their order, under one [title]. */
class CompositeBrowseDataSourceWrapper(
        private val title: String?,
        private vararg val dataSources: BrowseDataSource
) : BrowseDataSource {

    override fun getBrowseItems(): List<BrowseItem> =
            LinkedHashSet<BrowseItem>().apply { dataSources.forEach { addAll(it.browseItems) } }.toList()

    override fun canFetchMore() = dataSources.any { it.canFetchMore() }
    override fun contains(browseItem: BrowseItem) = dataSources.any { it.contains(browseItem) }
    /**
     * Counts the merged, de-duplicated list, so an item in two sources counts once; rawSize
     * instead sums each source's raw count.
     */
    override fun size() = browseItems.size
    override fun rawSize() = dataSources.sumOf { it.rawSize() }
    override fun getTitle() = title
    override fun getError() = dataSources.firstNotNullOfOrNull { it.error }

    override fun fetchNextPage(fetchListener: Runnable) =
            runOnAll(dataSources.filter { it.canFetchMore() }, fetchListener) { source, done -> source.fetchNextPage(done) }

    override fun refresh(refreshListener: Runnable) =
            runOnAll(dataSources.toList(), refreshListener) { source, done -> source.refresh(done) }

    private fun runOnAll(sources: List<BrowseDataSource>, listener: Runnable, call: (BrowseDataSource, Runnable) -> Unit) {
        // Without this the countdown would start at zero, and with no calls made nothing would run
        // the listener.
        if (sources.isEmpty()) {
            listener.run()
            return
        }
        val remaining = AtomicInteger(sources.size)
        sources.forEach { call(it, Runnable { if (remaining.decrementAndGet() == 0) listener.run() }) }
    }

    override fun stop() = dataSources.forEach { it.stop() }
    override fun reset() = dataSources.forEach { it.reset() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) =
            dataSources.forEach { it.addOnPropertyChangedCallback(callback) }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) =
            dataSources.forEach { it.removeOnPropertyChangedCallback(callback) }
}
