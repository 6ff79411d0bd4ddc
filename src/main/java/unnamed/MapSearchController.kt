/*
 * Runs map searches for one map and hands the outcome to callers. A lazily built interactor
 * combines coordinate, locator suggestion, place and feature search services, and writes into a
 * results repository. Each change to that repository calls deliverResults, which sends suggestions
 * to the current suggestion listener and final results, once, to the completion listener. The
 * recent-searches store copies every change back into the account and saves it. search,
 * submitQuery, selectSuggestion and submitSuggestion each record the location and cancel earlier
 * work before starting, so only the latest request's listeners receive updates.
 */
package unnamed

import android.content.Context
import com.esri.appframework.R
import com.esri.apps.androidsearchmap.AndroidSearchMapServiceInteractor
import com.esri.apps.androidsearchmap.data.RecentMapSearchSerializer
import com.esri.apps.androidsearchmap.service.AndroidArcGisMapSearchConfiguration
import com.esri.apps.androidsearchmap.service.AndroidCoordinateSearchMapService
import com.esri.apps.androidsearchmap.service.AndroidFeatureSearchMapService
import com.esri.apps.androidsearchmap.service.AndroidPlaceSearchMapService
import com.esri.apps.androidsearchmap.service.AndroidSuggestionSearchMapService
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.commonruntime.map.fullExtent
import com.esri.apps.core.logError
import com.esri.apps.legacy.SearchSuggestion
import com.esri.apps.searchmap.SearchMapServiceInteractor
import com.esri.apps.searchmap.data.RecentMapSearchesRepository
import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository
import com.esri.apps.searchmap.service.ParallelCompositeSearchMapService
import com.esri.apps.searchmap.service.SequentialCompositeSearchMapService
import com.esri.apps.searchmap.service.api.ExtentLimitedSearchMapServiceWrapper
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.apps.searchmap.service.config.MapSearchConfiguration
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MapSearchController(private val contextProvider: () -> Context?, val account: Account?, val locator: LocatorTask?, val map: GeographicMapItem) {

    private val writableSearchMapResultsRepository: WritableSearchMapResultsRepository by lazy {
        // Result Repository is used to collect and disseminate search results.
        WritableSearchMapResultsRepository().apply {
            // Every results change, including a clear through updateResults(null), ends up in
            // deliverResults.
            resultsChangedEvent.subscribe { _, _ -> deliverResults() }
        }
    }
    private val recentMapSearchesRepository: RecentMapSearchesRepository by lazy {
        RecentMapSearchStore(account?.recentSearches).apply {
            // The callback reads recentMapSearchesRepository, which is only fully assigned once
            // this lazy block returns, so it relies on events arriving after construction.
            recentSearchesChangedEvent.subscribe { _, _ ->
                account?.let {
                    it.recentSearches?.let {
                        val serializer = RecentMapSearchSerializer()
                        // The account's list is rebuilt from the store, oldest first, so each
                        // addItem puts the newer search in front.
                        it.clear()
                        recentMapSearchesRepository.recentMapSearches.asReversed().forEach { search ->
                            it.addItem(serializer.serialize(search))
                        }
                    }
                    // The account is saved even when it has no recent-searches list; save failures
                    // are logged, not thrown.
                    saveAccount(it)
                }
            }
        }
    }

    /**
     * First access builds the interactor and, through it, both lazy repositories.
     */
    val searchMapServiceInteractor: SearchMapServiceInteractor by lazy {
        map.map.let {
            AndroidSearchMapServiceInteractor(
                createSuggestionSearchService(it, { locator }),
                createSearchService(createSearchConfiguration(it), it, { locator }),
                it.spatialReference, { searchLocation }, recentMapSearchesRepository
            ).apply {
                // Without this registration the interactor's results would never reach the
                // repository subscribed above, and no listener would fire.
                onUpdateWritableSearchMapResultsRepositoryInstance(writableSearchMapResultsRepository)
            }
        }
    }

    private var completedListener: ((SearchResults) -> Unit)? = null
    private var searchLocation: Point? = null
    private var searchSuggestionListener: ((List<SearchSuggestion>) -> Unit)? = null

    private fun createSearchConfiguration(map: ArcGISMap): MapSearchConfiguration {
        return AndroidArcGisMapSearchConfiguration(map, resourceProvider.getString(R.string.search))
    }

    /**
     * Suggestions try coordinate parsing first, then locator suggestions, in sequence.
     */
    private fun createSuggestionSearchService(map: ArcGISMap, locator: () -> LocatorTask?): SearchMapService {
        return SequentialCompositeSearchMapService(
            listOfNotNull(createCoordinateSearchService(map), AndroidSuggestionSearchMapService(locator))
        )
    }

    /**
     * Full searches run coordinate parsing first, then place and feature searches in parallel. The
     * feature search is left out when no Context is available.
     */
    private fun createSearchService(searchConfiguration: MapSearchConfiguration, map: ArcGISMap, locator: () -> LocatorTask?): SearchMapService {
        val searchServices = listOf(
            createCoordinateSearchService(map),
            ParallelCompositeSearchMapService(
                listOfNotNull(
                    AndroidPlaceSearchMapService(locator = locator, enabled = { searchConfiguration.isPlacesSearchEnabled }),
                    contextProvider()?.let { AndroidFeatureSearchMapService(it, searchConfiguration) }
                )
            )
        )

        return SequentialCompositeSearchMapService(searchServices)
    }

    private fun createCoordinateSearchService(map: ArcGISMap): SearchMapService {
        val coordinateSearchService = AndroidCoordinateSearchMapService(resourceProvider)
        // Coordinate searches are limited to the map's full extent when it has one.
        return map.fullExtent
            ?.let { maxExtent -> ExtentLimitedSearchMapServiceWrapper(coordinateSearchService, maxExtent.extent) }
            ?: coordinateSearchService
    }

    fun cancelSearch() = searchMapServiceInteractor.cancel()

    /**
     * An empty query, a missing locator or a disabled place finder reports an empty suggestion
     * list at once and clears the stored listener. This keeps later repository updates from
     * reaching it.
     */
    fun search(query: String, location: Point, searchSuggestionListener: ((List<SearchSuggestion>) -> Unit)?) {
        searchLocation = location
        cancelSearch()

        if (locator == null || isPlaceFinderDisabled || query.isEmpty()) {
            searchSuggestionListener?.invoke(emptyList())
            this.searchSuggestionListener = null
        } else {
            this.searchSuggestionListener = searchSuggestionListener
            searchMapServiceInteractor.onChangeSearchQuery(query)
        }
    }

    /**
     * A suggestion that carries a locator SuggestResult is submitted as that result; otherwise its
     * title is searched as plain text.
     */
    fun selectSuggestion(suggestion: SearchSuggestion, location: Point, onCompletedListener: ((SearchResults) -> Unit)?) {
        searchLocation = location

        suggestion.suggestion
                ?.let { submitSuggestion(it, location, onCompletedListener) }
                ?: submitQuery(suggestion.title, location, onCompletedListener)
    }

    fun submitQuery(query: String, location: Point?, onCompletedListener: ((SearchResults) -> Unit)?) {
        searchLocation = location

        cancelSearch()
        // The listener is set only after the clear, so any results-changed event the clear raises
        // cannot reach the new listener.
        clearResults()

        // Dropping the suggestion listener stops suggestion updates from being sent while a
        // submitted search runs.
        searchSuggestionListener = null
        completedListener = onCompletedListener

        searchMapServiceInteractor.onSubmitSearchQuery(query)
    }

    private val isPlaceFinderDisabled: Boolean
        get() {
            // Any missing link in the settings chain counts as enabled.
            return map.applicationProperties?.viewingOptions?.webMapSearchSettings?.isPlaceFinderDisabled ?: false
        }

    /**
     * The listeners are read into locals first. The suggestion listener stays registered and
     * receives every update, while the completion listener fires once.
     */
    private fun deliverResults() {
        val suggestionResults = writableSearchMapResultsRepository.suggestionResults
        val suggestionListener = searchSuggestionListener
        val completed = completedListener
        if (suggestionResults != null && suggestionListener != null) {
            suggestionListener.invoke(suggestionResults.map { SearchSuggestion(it.suggestion, "") })
        }

        completed?.let {
            GlobalScope.launch(Dispatchers.Main) {
                // When searchResults returns null, callers get an empty SearchResults instead of
                // no call.
                it.invoke(searchResults(writableSearchMapResultsRepository) ?: SearchResults())
            }
            // This is cleared before the coroutine runs, so a second repository change during the
            // launch does not deliver results twice.
            completedListener = null
        }
    }

    private fun clearResults() {
        writableSearchMapResultsRepository.updateResults(null)
    }

    private fun saveAccount(account: Account) {
        try {
            AccountManager.getInstance().saveAccount(account)
        } catch (e: Exception) {
            logError(this, "Failed to save account", e)
        }
    }

    /**
     * Unlike submitQuery, this leaves searchSuggestionListener in place, so it keeps receiving
     * suggestion updates.
     */
    private fun submitSuggestion(result: SuggestResult, location: Point, onCompletedListener: ((SearchResults) -> Unit)?) {
        searchLocation = location

        cancelSearch()
        clearResults()

        completedListener = onCompletedListener

        searchMapServiceInteractor.onSubmitSearchSuggestion(result)
    }
}
