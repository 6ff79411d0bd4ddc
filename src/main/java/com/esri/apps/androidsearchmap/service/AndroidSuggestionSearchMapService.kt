package com.esri.apps.androidsearchmap.service

import com.esri.apps.legacyconcurrency.await
import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.arcgisruntime.tasks.geocode.LocatorTask

/**
 * Suggests completions of typed text from the locator, if there is one.
 */
class AndroidSuggestionSearchMapService(private val locator: () -> LocatorTask?) : SearchMapService {
    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> {
        val locatorTask = locator() ?: return emptyList()
        if (request !is SearchMapRequest.Query || request.searchText.isBlank()) return emptyList()
        return locatorTask.suggestAsync(request.searchText, request.searchLocation).await()
            .map { SearchMapResult.Suggestion(it) }
    }
}
