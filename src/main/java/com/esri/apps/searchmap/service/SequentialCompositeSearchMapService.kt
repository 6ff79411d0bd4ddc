package com.esri.apps.searchmap.service

import com.esri.apps.searchmap.service.api.SearchMapRequest
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.apps.searchmap.service.api.SearchMapService

/**
 * Asks [services] in turn and returns the results of the first one that finds anything.
 */
class SequentialCompositeSearchMapService(private val services: List<SearchMapService>) : SearchMapService {
    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> {
        for (service in services) {
            val results = service.search(request)
            if (results.isNotEmpty()) return results
        }
        return emptyList()
    }
}
