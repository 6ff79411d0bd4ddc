package com.esri.apps.androidsearchmap.service

import com.esri.apps.legacyconcurrency.await
import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import kotlinx.coroutines.CancellationException

/**
 * Finds places and addresses with the locator, while [enabled]; a locator that can't answer finds none.
 */
class AndroidPlaceSearchMapService(
    private val locator: () -> LocatorTask?,
    private val enabled: () -> Boolean = { true }
) : SearchMapService {

    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> {
        val locatorTask = locator()?.takeIf { enabled() } ?: return emptyList()
        val results = runCatching {
            when (request) {
                is SearchMapRequest.Query -> if (request.searchText.isBlank()) return emptyList() else
                    locatorTask.geocodeAsync(request.searchText, request.searchLocation, request.spatialReference).await()
                is SearchMapRequest.Suggestion ->
                    locatorTask.geocodeAsync(request.suggestionResult, request.searchLocation, request.spatialReference).await()
            }
        }.getOrElse { if (it is CancellationException) throw it else return emptyList() }
        return results.map { it.toPlace() }
    }

    private fun GeocodeResult.toPlace(): SearchMapResult.Place {
        fun attribute(name: String) = (attributes[name] as? String)?.takeIf { it.isNotEmpty() }
        val placeType = attribute("Type")
        return SearchMapResult.Place(
            title = attribute("PlaceName") ?: label,
            geometry = displayLocation,
            extent = extent,
            detail = placeType ?: attribute("Place_addr"),
            placeType = placeType,
            address = attribute("Place_addr") ?: label,
            phone = attribute("Phone"),
            url = attribute("URL")
        )
    }
}
