/*
 * Exposes minScale and maxScale on any LayerContent by reading the matching property of a Layer or
 * ArcGISSublayer; any other LayerContent type throws RuntimeException.
 */
package com.esri.apps.commonruntime.layer

import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent

val LayerContent.minScale: Double?
    get() = when (this) {
        is Layer -> this.minScale
        is ArcGISSublayer -> this.minScale
        else -> throw RuntimeException()
    }

val LayerContent.maxScale: Double?
    get() = when (this) {
        is Layer -> this.maxScale
        is ArcGISSublayer -> this.maxScale
        else -> throw RuntimeException()
    }
