package com.esri.apps.commonruntime.map

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.layers.Layer

/**
 * The union of [initialExtent] and the full extents of the layers that have one, in the spatial
 * reference of the first extent found; null when there is none.
 */
fun List<Layer>.calculateFullExtent(initialExtent: Geometry?): Geometry? =
    mapNotNull { it.fullExtent }.fold(initialExtent) { extent, layerExtent ->
        if (extent == null) layerExtent
        else GeometryEngine.union(extent, GeometryEngine.project(layerExtent, extent.spatialReference)).extent
    }
