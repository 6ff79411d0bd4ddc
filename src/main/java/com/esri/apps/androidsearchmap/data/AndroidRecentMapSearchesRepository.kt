/*
 * Keeps a capped list of recent map searches stored as one JSON string under a single key of the
 * observable key-value repository. Each search is turned into a string by
 * RecentMapSearchSerializer before it enters the RecentList. The add, remove and insert calls each
 * write the whole list back through toJSON, so the stored value follows every change. Changes to
 * that key, caught through the base class's valueChangedEvent, raise recentSearchesChangedEvent.
 */
package com.esri.apps.androidsearchmap.data

import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.datastructures.RecentList
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.data.RecentMapSearchesRepository

class AndroidRecentMapSearchesRepository(
        resourceProvider: ResourceProvider,
        repository: ObservableKeyValueRepository,
        private val repositoryKey: String = "recent_map_searches",
        private val maxSearchCount: Int = DEFAULT_MAX_RECENT_MAP_SEARCHES
) : ResourceKeyedObservableKeyValueRepository(resourceProvider, repository), RecentMapSearchesRepository {

    // events
    private val _recentSearchesChangedEvent = RaisableEventImpl<Unit>()

    init {
        // The key check keeps changes to other keys in the same repository from raising the
        // recent-searches event.
        valueChangedEvent.subscribe { _, valueChangedEventArgs ->
            if (valueChangedEventArgs.key == repositoryKey) {
                _recentSearchesChangedEvent.raise(this, Unit)
            }
        }
    }

    /**
     * Built from the stored JSON on first access and then kept in memory; the methods below change
     * it and write it back.
     */
    private val recentList by lazy { RecentList(maxSearchCount, recentListJson) }
    private val recentMapSearchSerializer = RecentMapSearchSerializer()

    // public events
    override val recentSearchesChangedEvent: Event<Unit>
        get() = _recentSearchesChangedEvent.readOnlyEvent

    // private properties
    private var recentListJson: String?
        get() = get(repositoryKey, String::class.java)
        set(value) {
            // Null deletes the key instead of storing a value, so clear leaves no entry behind.
            if (value != null) {
                set(repositoryKey, value)
            } else {
                remove(repositoryKey)
            }
        }

    // public properties
    override val recentMapSearches: List<RecentMapSearch>
        get() {
            // Entries the serializer cannot parse come back as null and are dropped, so this list
            // can be shorter than the stored one.
            return recentList.recentItems.map { recentMapSearchSerializer.deserialize(it) }
                    .filterNotNull()
        }

    // public functions
    override fun addRecentMapSearch(recentMapSearch: RecentMapSearch) {
        // Remove and index look searches up by the same serialized form, so a search matches only
        // when it serializes to an identical string.
        recentList.addItem(recentMapSearchSerializer.serialize(recentMapSearch))
        recentListJson = recentList.toJSON()
    }

    override fun removeRecentMapSearch(recentMapSearch: RecentMapSearch) {
        recentList.removeItem(recentMapSearchSerializer.serialize(recentMapSearch))
        recentListJson = recentList.toJSON()
    }

    override fun indexOfRecentMapSearch(recentMapSearch: RecentMapSearch): Int {
        return recentList.indexOfItem(recentMapSearchSerializer.serialize(recentMapSearch))
    }

    override fun insertRecentMapSearch(recentMapSearch: RecentMapSearch, index: Int) {
        recentList.insertItem(recentMapSearchSerializer.serialize(recentMapSearch), index)
        recentListJson = recentList.toJSON()
    }

    override fun clear() {
        recentList.clear()
        // The in-memory list is emptied as well, so it stays in step with the removed key.
        recentListJson = null
    }

    companion object {
        private const val DEFAULT_MAX_RECENT_MAP_SEARCHES = 5
    }
}
