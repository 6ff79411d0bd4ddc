package com.esri.apps.asal.mapping

/** Where a map is looking; the scale is NaN when unknown. */
interface Viewpoint {
    val targetScale: Double
}
