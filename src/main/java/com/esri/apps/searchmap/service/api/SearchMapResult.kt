/*
 * Lists the kinds of result a map search can give: a geocode suggestion, a resolved place, a layer
 * feature or a parsed coordinate.
 */
package com.esri.apps.searchmap.service.api

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import java.util.UUID

sealed class SearchMapResult {

    /**
     * This is set in the sealed base, not in a data-class constructor, so equals ignores it. Each
     * construction, including copy(), draws a fresh random id.
     */
    val uniqueId: String = UUID.randomUUID().toString()

    data class Suggestion(val suggestion: SuggestResult) : SearchMapResult()

    data class Place(
        val title: String,
        val geometry: Geometry,
        val extent: Envelope?,
        val detail: String?,
        val placeType: String?,
        val address: String?,
        val phone: String?,
        val url: String?
    ) : SearchMapResult()

    /**
     * Abstract, so each layer-backed subclass supplies its own attributes and symbol.
     * getSymbolImage suspends, so it must be called from a coroutine.
     */
    abstract class Feature : SearchMapResult() {
        abstract val title: String
        abstract val attributes: Map<String, Any>
        abstract val geometry: Geometry
        abstract val feature: com.esri.arcgisruntime.data.Feature
        abstract val layerContent: LayerContent

        abstract suspend fun getSymbolImage(): Any?
    }

    data class Coordinate(
        val title: String,
        val geometry: Geometry,
        val type: Type,
        val typeName: String
    ) : SearchMapResult() {
        enum class Type {
            GARS, GEOREF, LAT_LONG, MGRS, USNG, UTM
        }
    }
}
