package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.function.Consumer

/**
 * Pages through several data sources in order: a fetch asks each source that can fetch more for
 * its next page, moving on to the next source only while no new items arrive.
 */
class BrowseDataSourceManager {
    private val dataSources = mutableListOf<BrowseDataSource>()
    private val _fetchingEvent = RaisableEventImpl<Boolean>()

    /** Raised with true when a fetch starts and with false when it ends. */
    val fetchingEvent: Event<Boolean> = _fetchingEvent.readOnlyEvent

    @Volatile
    var isFetching = false
        private set

    /** Bumped by [clear] and [reset], so a fetch begun before them stops and reports nothing. */
    @Volatile
    private var generation = 0

    fun add(dataSource: BrowseDataSource) {
        dataSources.add(dataSource)
    }

    fun clear() {
        generation++
        setFetching(false)
        dataSources.clear()
    }

    fun reset() {
        generation++
        dataSources.forEach { it.reset() }
        setFetching(false)
    }

    fun stop() {
        generation++
        dataSources.forEach { it.stop() }
        setFetching(false)
    }

    /** The items of each source, in the order the sources were added. */
    fun getBrowseItemMap(): Map<BrowseDataSource, List<BrowseItem>> = dataSources.associateWithTo(LinkedHashMap()) { it.browseItems }

    fun allBrowseItemsCount() = dataSources.sumOf { it.size() }

    /** Calls [onFetched] with the new items of the sources that gave some; empty when none did. */
    fun fetchNextPage(onFetched: Consumer<@JvmSuppressWildcards Map<BrowseDataSource, List<BrowseItem>>>) {
        if (isFetching) return
        setFetching(true)
        fetchFrom(ArrayList(dataSources), 0, generation, onFetched)
    }

    private fun fetchFrom(sources: List<BrowseDataSource>, index: Int, fetchGeneration: Int,
                          onFetched: Consumer<Map<BrowseDataSource, List<BrowseItem>>>) {
        if (fetchGeneration != generation) return
        val source = sources.drop(index).firstOrNull { it.canFetchMore() }
        if (source == null) {
            setFetching(false)
            onFetched.accept(emptyMap())
            return
        }
        val before = source.browseItems.toSet()
        source.fetchNextPage(Runnable {
            if (fetchGeneration != generation) return@Runnable
            val added = source.browseItems.filter { it !in before }
            if (added.isEmpty()) {
                fetchFrom(sources, sources.indexOf(source) + 1, fetchGeneration, onFetched)
            } else {
                setFetching(false)
                onFetched.accept(mapOf(source to added))
            }
        })
    }

    private fun setFetching(fetching: Boolean) {
        if (isFetching == fetching) return
        isFetching = fetching
        _fetchingEvent.raise(this, fetching)
    }
}
