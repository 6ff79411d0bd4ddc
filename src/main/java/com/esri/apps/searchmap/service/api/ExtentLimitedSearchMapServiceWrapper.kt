/*
 * Wraps another search service and filters what it returns by location: coordinate, place and
 * feature results stay only if their geometry intersects the extent, while suggestions pass
 * unchecked.
 */
package com.esri.apps.searchmap.service.api

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine

/**
 * Drops the results of [service] that lie outside [extent].
 */
class ExtentLimitedSearchMapServiceWrapper(
    private val service: SearchMapService,
    private val extent: Envelope
) : SearchMapService {

    override suspend fun search(request: SearchMapRequest): List<SearchMapResult> =
        service.search(request).filter { result ->
            when (result) {
                is SearchMapResult.Coordinate -> isInExtent(result.geometry)
                is SearchMapResult.Place -> isInExtent(result.geometry)
                is SearchMapResult.Feature -> isInExtent(result.geometry)
                is SearchMapResult.Suggestion -> true
            }
        }

    private fun isInExtent(geometry: Geometry): Boolean {
        // Projects into the extent's spatial reference first so both are compared in the same
        // coordinates; if the extent has none, the geometry is used as it is.
        val projected = extent.spatialReference?.let { GeometryEngine.project(geometry, it) } ?: geometry
        return GeometryEngine.intersects(extent, projected)
    }
}
