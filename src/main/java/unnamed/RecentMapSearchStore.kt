/*
 * Keeps recent map searches in memory, seeded from a saved recent list, and raises a change event
 * after each add, insert, remove or clear. Callers read a snapshot list and subscribe through the
 * read-only view of the event.
 */
package unnamed

import com.esri.apps.androidsearchmap.data.RecentMapSearchSerializer
import com.esri.apps.commoncomponents.datastructures.RecentList
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.data.RecentMapSearchesRepository

class RecentMapSearchStore(recentList: RecentList?) : RecentMapSearchesRepository {
    private val _recentSearchesChangedEvent = RaisableEventImpl<Unit>()
    private val _recentMapSearches = mutableListOf<RecentMapSearch>()

    override val recentSearchesChangedEvent: Event<Unit>
        get() = _recentSearchesChangedEvent.readOnlyEvent

    /**
     * Returns a copy, so readers can't change the store and a list they hold won't show later
     * edits.
     */
    override val recentMapSearches: List<RecentMapSearch>
        get() = _recentMapSearches.toList()

    /**
     * Entries that deserialize to null are dropped, and a null recent list leaves the store empty.
     */
    init {
        if (recentList != null) {
            val serializer = RecentMapSearchSerializer()
            _recentMapSearches.addAll(recentList.recentItems
                    .map { serializer.deserialize(it) }
                    .filterNotNull())
        }
    }

    // Newest first, as the saved list is restored.
    override fun addRecentMapSearch(recentMapSearch: RecentMapSearch) = insertRecentMapSearch(recentMapSearch, 0)

    /**
     * Removes only the first equal entry, and raises the event even when nothing was removed.
     */
    override fun removeRecentMapSearch(recentMapSearch: RecentMapSearch) {
        _recentMapSearches.remove(recentMapSearch)
        _recentSearchesChangedEvent.raise(this, Unit)
    }

    /**
     * Raises the change event, like add, remove and clear; index must be in 0..size or add
     * throws.
     */
    override fun insertRecentMapSearch(recentMapSearch: RecentMapSearch, index: Int) {
        _recentMapSearches.add(index, recentMapSearch)
        _recentSearchesChangedEvent.raise(this, Unit)
    }

    /**
     * Returns -1 when the search is not present.
     */
    override fun indexOfRecentMapSearch(recentMapSearch: RecentMapSearch): Int =
            _recentMapSearches.indexOf(recentMapSearch)

    override fun clear() {
        _recentMapSearches.clear()
        _recentSearchesChangedEvent.raise(this, Unit)
    }
}
