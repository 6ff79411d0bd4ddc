package com.esri.apps.searchmap.data

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.layers.LayerContent

/**
 * The results of the latest search, by kind; null when there is no search.
 */
class WritableSearchMapResultsRepository {
    private val _resultsChangedEvent = RaisableEventImpl<Unit>()
    val resultsChangedEvent: Event<Unit> get() = _resultsChangedEvent.readOnlyEvent

    @Volatile
    var allResults: List<SearchMapResult>? = null
        private set

    val suggestionResults: List<SearchMapResult.Suggestion>? get() = resultsOf()
    val coordinateResults: List<SearchMapResult.Coordinate>? get() = resultsOf()
    val placeResults: List<SearchMapResult.Place>? get() = resultsOf()

    /** Feature results grouped by their layer, in the order the layers first appear. */
    val featureResults: Map<LayerContent, List<SearchMapResult.Feature>>?
        get() = resultsOf<SearchMapResult.Feature>()?.groupBy { it.layerContent }

    fun updateResults(results: List<SearchMapResult>?) {
        allResults = results
        _resultsChangedEvent.raise(this, Unit)
    }

    private inline fun <reified T : SearchMapResult> resultsOf(): List<T>? =
        allResults?.filterIsInstance<T>()
}
