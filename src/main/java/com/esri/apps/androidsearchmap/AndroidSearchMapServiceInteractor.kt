/*
 * Runs map searches for a search UI and publishes their results. Each user action records a
 * currentAction, cancels any running search job, and launches a coroutine that builds a request
 * from the query or suggestion, the output spatial reference and the current search location.
 * Typing uses the dynamic service, while submissions use the submitted service. Results go to the
 * writable results repository most recently handed in, submitted searches are added to recent
 * searches, and the matching event is raised. Only one job is kept, so a newer action stops an
 * older search from publishing.
 */
package com.esri.apps.androidsearchmap

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.searchmap.SearchMapServiceInteractor
import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.data.RecentMapSearchesRepository
import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository
import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The class responsible for facilitating the `SearchMapService`
 * to run search operations and provide the proper actions and
 * results.
 *
 * @param dynamicQuerySearchMapService The service that will be called to produce search suggestions while typing.
 * @param submittedQuerySearchMapService The service that will be called to produce search suggestions that have been submitted by the user.
 * @param spatialReference The output spatial reference in which search results will be obtained.
 * @param getSearchLocation Provides the current search window location.
 * @param recentMapSearchesRepository The repository where recently submitted searches will be added, if applicable.
 */
internal class AndroidSearchMapServiceInteractor(
    private val dynamicQuerySearchMapService: SearchMapService,
    private val submittedQuerySearchMapService: SearchMapService,
    private val spatialReference: SpatialReference?,
    private val getSearchLocation: () -> Point?,
    private val recentMapSearchesRepository: RecentMapSearchesRepository
) : SearchMapServiceInteractor {

    /**
     * The last user action, set synchronously before any search starts, so it is known while
     * results are still loading; resetState() clears it.
     */
    override var currentAction: Action? = null
    private var currentJob: Job? = null
    /**
     * Stays null until onUpdateWritableSearchMapResultsRepositoryInstance() runs. While null,
     * results are dropped and hasAnyResults reports false.
     */
    private var writableSearchMapResultsRepository: WritableSearchMapResultsRepository? = null

    private val _searchFocusChangedEvent = RaisableEventImpl<Boolean>()
    override val searchFocusChangedEvent: Event<Boolean> = _searchFocusChangedEvent

    private val _searchQueryChangedEvent = RaisableEventImpl<String>()
    override val searchQueryChangedEvent: Event<String> = _searchQueryChangedEvent

    private val _searchQuerySubmittedEvent = RaisableEventImpl<String>()
    override val searchQuerySubmittedEvent: Event<String> = _searchQuerySubmittedEvent

    /**
     * False when no repository is set, when allResults is null, or when it is empty.
     */
    override val hasAnyResults: Boolean get() = writableSearchMapResultsRepository?.allResults?.isNotEmpty() ?: false


    /**
     * Every entry point that starts or replays a search calls this first, so at most one job is
     * tracked and earlier work is stopped.
     */
    override fun cancel() {
        currentJob?.cancel()
        currentJob = null
    }

    override fun resetState() {
        currentAction = null
    }

    /**
     * Replaces any earlier repository; later updates go only to this instance.
     */
    override fun onUpdateWritableSearchMapResultsRepositoryInstance(repository: WritableSearchMapResultsRepository) {
        writableSearchMapResultsRepository = repository
    }

    override fun onClickSearchIcon() {
        currentAction = Action.CLICK_SEARCH_ICON
    }

    override fun onChangeSearchFocus(isFocused: Boolean) {
        _searchFocusChangedEvent.raise(this, isFocused)
    }

    /**
     * Search results for typed text are not added to recent searches.
     */
    override fun onChangeSearchQuery(searchQuery: String) {
        currentAction = Action.CHANGE
        cancel()
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default. The location
        // provider, the service call and the event handlers therefore run off the calling thread.
        currentJob = GlobalScope.launch {
            val request = createSearchMapRequest(searchQuery) ?: return@launch
            val results = dynamicQuerySearchMapService.search(request)
            // If a newer action called cancel() during the search, the results are discarded and
            // no event fires, so stale results never overwrite newer ones.
            if (!isActive) return@launch
            updateRepository(results)
            _searchQueryChangedEvent.raise(this@AndroidSearchMapServiceInteractor, searchQuery)
        }
    }

    override fun onSubmitRecentMapSearch(recentMapSearch: RecentMapSearch) {
        // Subtypes other than Query and Suggestion are ignored.
        if (recentMapSearch is RecentMapSearch.Query) {
            onSubmitSearchQuery(recentMapSearch.query, Action.SUBMIT_RECENT_SEARCH)
        }
        else if (recentMapSearch is RecentMapSearch.Suggestion) {
            onSubmitRecentMapSearchSuggestion(recentMapSearch)
        }
    }

    override fun onSubmitSearchQuery(searchQuery: String) {
        onSubmitSearchQuery(searchQuery, Action.SUBMIT_SEARCH_QUERY)
    }

    private fun onSubmitSearchQuery(searchQuery: String, action: Action) {
        currentAction = action
        cancel()
        currentJob = GlobalScope.launch {
            val request = createSearchMapRequest(searchQuery) ?: return@launch
            val results = submittedQuerySearchMapService.search(request)
            if (!isActive) return@launch

            // The query is saved before the repository is updated and before listeners are
            // notified.
            saveSearchQueryToRecentMapSearches(searchQuery, results)
            updateRepository(results)
            _searchQuerySubmittedEvent.raise(this@AndroidSearchMapServiceInteractor, searchQuery)
        }
    }

    private fun saveSearchQueryToRecentMapSearches(
        searchQuery: String,
        results: List<SearchMapResult>?
    ) {
        // Any non-null result list, even an empty one, saves the query. For example, "cafe"
        // returning zero places is still recorded.
        results?.also { recentMapSearchesRepository.addRecentMapSearch(RecentMapSearch.Query(searchQuery)) }
    }

    private fun createSearchMapRequest(searchQuery: String) = SearchMapRequest.Query(
        searchText = searchQuery,
        spatialReference = spatialReference,
        searchLocation = getSearchLocation.invoke()
    )

    /**
     * Replays the stored place without calling a service. No job is created, but cancel() still
     * stops an in-flight search from replacing this result.
     */
    private fun onSubmitRecentMapSearchSuggestion(recentMapSearch: RecentMapSearch.Suggestion) {
        currentAction = Action.SUBMIT_RECENT_SEARCH
        cancel()
        val place = recentMapSearch.place
        // Re-adds the same entry to recent searches.
        saveSuggestionToRecentMapSearches(recentMapSearch)
        updateRepository(listOf(place))
        // Listeners receive the suggestion's label, not a typed query.
        _searchQuerySubmittedEvent.raise(this, recentMapSearch.suggestionLabel)
    }

    /**
     * Executes a full search based on a [suggestion]
     * that was chosen by the user. For most services,
     * this will return results in which the suggested
     * search term will have been used.
     *
     * @param suggestion Search result that was selected by the user.
     */
    override fun onSubmitSearchSuggestion(suggestion: SuggestResult) {
        currentAction = Action.SUBMIT_SEARCH_SUGGESTION
        cancel()
        currentJob = GlobalScope.launch {
            val request = createSearchMapRequest(suggestion) ?: return@launch
            val results = submittedQuerySearchMapService.search(request)
            if (!isActive) return@launch
            // The suggestion is saved before the repository update, just as queries are.
            saveSuggestionToRecentMapSearches(suggestion, results)
            updateRepository(results)
            _searchQuerySubmittedEvent.raise(this@AndroidSearchMapServiceInteractor, suggestion.label)
        }
    }

    private fun saveSuggestionToRecentMapSearches(
        suggestion: SuggestResult,
        results: List<SearchMapResult>?
    ) {
        // Only the first result is considered, and only if it is a Place. For example, results
        // [Place A, Place B] store the suggestion with A, while an empty list or a non-Place first
        // result stores nothing.
        results?.firstOrNull()?.also { result ->
            if (result is SearchMapResult.Place) {
                recentMapSearchesRepository.addRecentMapSearch(
                    RecentMapSearch.Suggestion(suggestion, result)
                )
            }
        }
    }

    /**
     * Used when replaying a recent suggestion, so the stored place is kept as is.
     */
    private fun saveSuggestionToRecentMapSearches(recentMapSearch: RecentMapSearch.Suggestion) {
        recentMapSearchesRepository.addRecentMapSearch(recentMapSearch)
    }

    /**
     * The location is read when the request is built inside the coroutine, not when the user
     * acted.
     */
    private fun createSearchMapRequest(suggestion: SuggestResult) = SearchMapRequest.Suggestion(
        suggestionResult = suggestion,
        spatialReference = spatialReference,
        searchLocation = getSearchLocation.invoke()
    )

    private fun updateRepository(searchMapResults: List<SearchMapResult>) {
        writableSearchMapResultsRepository?.updateResults(searchMapResults)
    }
}
