/*
 * Holds one search list entry, either a recent query or a geocoder suggestion, tagged by Type; the
 * private primary constructor means entries are built only through the two secondary constructors.
 */
package com.esri.apps.legacy

import com.esri.arcgisruntime.tasks.geocode.SuggestResult

data class SearchSuggestion private constructor(
    val type: Type,
    val title: String,
    val suggestion: SuggestResult? = null,
    val query: String
) {

    /**
     * Recent entries carry no SuggestResult, so suggestion stays null.
     */
    constructor(title: String, query: String) : this(Type.RECENT, title, query = query)

    /**
     * The title is taken from the suggestion's label.
     */
    constructor(suggestion: SuggestResult, query: String) : this(Type.SUGGESTION, suggestion.label, suggestion, query)

    enum class Type {
        RECENT, SUGGESTION
    }
}
