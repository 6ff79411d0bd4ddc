package com.esri.apps.androidsearchmap.service

import android.content.Context
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.apps.searchmap.service.config.MapSearchConfiguration
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.layers.LayerContent
import kotlinx.coroutines.CancellationException

/**
 * Finds the features of the map's searchable layers whose search field matches the typed text; a table that can't
 * answer finds none.
 */
class AndroidFeatureSearchMapService(
    private val context: Context,
    private val configuration: MapSearchConfiguration
) : SearchMapService {

    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> {
        val text = (request as? SearchMapRequest.Query)?.searchText?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyList()
        return configuration.searchLayers.flatMap { searchLayer ->
            runCatching { searchLayer.featureTable.queryFeaturesAsync(searchLayer.fieldName, text, searchLayer.exactMatch).await() }
                .getOrElse { if (it is CancellationException) throw it else emptyList() }
                .filter { it.geometry != null }
                .map { FeatureResult(it, searchLayer.layerContent, it.attributes[searchLayer.fieldName]?.toString() ?: text) }
        }
    }

    private class FeatureResult(
        override val feature: com.esri.arcgisruntime.data.Feature,
        override val layerContent: LayerContent,
        override val title: String
    ) : SearchMapResult.Feature() {
        @Suppress("UNCHECKED_CAST")
        override val attributes: Map<String, Any> get() = feature.attributes.filterValues { it != null } as Map<String, Any>
        override val geometry: Geometry get() = feature.geometry

        /** Symbols are not drawn here. */
        override suspend fun getSymbolImage(): Any? = null
    }
}
