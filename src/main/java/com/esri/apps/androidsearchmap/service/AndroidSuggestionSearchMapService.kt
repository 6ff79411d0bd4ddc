package com.esri.apps.androidsearchmap.service

import com.esri.apps.legacyconcurrency.await
import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import kotlinx.coroutines.CancellationException

/**
 * Suggests completions of typed text from the locator, if there is one; a locator that can't answer suggests none.
 */
class AndroidSuggestionSearchMapService(private val locator: () -> LocatorTask?) : SearchMapService {
    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> {
        val locatorTask = locator() ?: return emptyList()
        if (request !is SearchMapRequest.Query || request.searchText.isBlank()) return emptyList()
        val suggestions = runCatching { locatorTask.suggestAsync(request.searchText, request.searchLocation).await() }
            .getOrElse { if (it is CancellationException) throw it else return emptyList() }
        return suggestions.map { SearchMapResult.Suggestion(it) }
    }
}
