package com.esri.apps.searchmap

import com.esri.apps.androidsearchmap.Action
import com.esri.apps.event.Event
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository
import com.esri.arcgisruntime.tasks.geocode.SuggestResult

/**
 * Runs searches of a map for what the user types, submits or picks, and writes the results into a
 * [WritableSearchMapResultsRepository].
 */
interface SearchMapServiceInteractor {
    /** What the user did last. */
    val currentAction: Action?
    val searchFocusChangedEvent: Event<Boolean>
    val searchQueryChangedEvent: Event<String>
    val searchQuerySubmittedEvent: Event<String>
    val hasAnyResults: Boolean

    fun cancel()
    fun resetState()
    fun onUpdateWritableSearchMapResultsRepositoryInstance(repository: WritableSearchMapResultsRepository)
    fun onClickSearchIcon()
    fun onChangeSearchFocus(isFocused: Boolean)
    fun onChangeSearchQuery(searchQuery: String)
    fun onSubmitRecentMapSearch(recentMapSearch: RecentMapSearch)
    fun onSubmitSearchQuery(searchQuery: String)
    fun onSubmitSearchSuggestion(suggestion: SuggestResult)
}
