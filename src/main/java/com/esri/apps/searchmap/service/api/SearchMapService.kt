package com.esri.apps.searchmap.service.api

/**
 * Finds what a request asks for in a map.
 */
interface SearchMapService {
    suspend fun search(request: SearchMapRequest): List<SearchMapResult>
}
