/*
 * Declares access to recent map searches as a list with a change event, plus operations to add,
 * remove, locate, insert at a given index and clear entries.
 */
package com.esri.apps.searchmap.data

import com.esri.apps.event.Event

/**
 * The searches the user submitted recently, newest first.
 */
interface RecentMapSearchesRepository {
    val recentSearchesChangedEvent: Event<Unit>
    val recentMapSearches: List<RecentMapSearch>

    fun addRecentMapSearch(recentMapSearch: RecentMapSearch)
    fun removeRecentMapSearch(recentMapSearch: RecentMapSearch)
    fun indexOfRecentMapSearch(recentMapSearch: RecentMapSearch): Int
    fun insertRecentMapSearch(recentMapSearch: RecentMapSearch, index: Int)
    fun clear()
}
