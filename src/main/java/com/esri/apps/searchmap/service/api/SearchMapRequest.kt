package com.esri.apps.searchmap.service.api

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.tasks.geocode.SuggestResult

/**
 * A search for typed text or for a picked suggestion, near [searchLocation], with results in [spatialReference].
 */
sealed class SearchMapRequest {
    abstract val spatialReference: SpatialReference?
    abstract val searchLocation: Point?

    data class Query(
        val searchText: String,
        override val spatialReference: SpatialReference?,
        override val searchLocation: Point?
    ) : SearchMapRequest()

    data class Suggestion(
        val suggestionResult: SuggestResult,
        override val spatialReference: SpatialReference?,
        override val searchLocation: Point?
    ) : SearchMapRequest()
}
