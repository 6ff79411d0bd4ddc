package com.esri.apps.searchmap.service

import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Asks all [services] at once and returns all their results, in the order of the services.
 */
class ParallelCompositeSearchMapService(private val services: List<SearchMapService>) : SearchMapService {
    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> = coroutineScope {
        services.map { async { it.search(request) } }.awaitAll().flatten()
    }
}
