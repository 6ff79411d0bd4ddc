/*
 * Holds one entry of recent map search history: either the raw query text or a picked suggestion
 * with its resolved place. The label property gives one display string for both cases.
 */
package com.esri.apps.searchmap.data

import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.tasks.geocode.SuggestResult

sealed class RecentMapSearch {
    val label: String
        get() = when (this) {
            is Query -> query
            is Suggestion -> suggestionLabel
        }

    class Query(val query: String) : RecentMapSearch()

    class Suggestion(
        val suggestionLabel: String,
        searchMapResult: SearchMapResult.Place
    ) : RecentMapSearch() {
        val place: SearchMapResult.Place = searchMapResult

        /**
         * Stores only the suggestion's label text. The SuggestResult object itself is not kept.
         */
        constructor(
            suggestion: SuggestResult,
            searchMapResult: SearchMapResult.Place
        ) : this(suggestion.label, searchMapResult)
    }
}
