package com.esri.apps.commonruntime.map

import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.Basemap

/** The spatial reference of the first base layer that has one. */
val Basemap.spatialReference: SpatialReference?
    get() = baseLayers.firstNotNullOfOrNull { it.spatialReference }

/** Applies the scale to every base and reference layer. */
fun Basemap.setMaxScale(maxScale: Double) {
    (baseLayers + referenceLayers).forEach { it.maxScale = maxScale }
}
