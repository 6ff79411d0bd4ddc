package com.esri.apps.searchmap.service.config

import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.layers.LayerContent

/**
 * What a map lets its users search.
 */
interface MapSearchConfiguration {
    /** The prompt shown in an empty search field. */
    val hintText: String
    val isPlacesSearchEnabled: Boolean
    val searchLayers: List<SearchLayer>

    /** A layer whose table's [fieldName] can be searched, for the exact text or for text containing it. */
    data class SearchLayer(val layerContent: LayerContent, val featureTable: FeatureTable, val fieldName: String, val exactMatch: Boolean)
}
