package com.esri.apps.asal.map

import com.esri.apps.asal.geometry.Geometry

/**
 * Something shown on a map that the user can select: a feature of a layer or a graphic.
 */
interface MapElement {
    val geometry: Geometry?
    val attributes: Map<String, Any?>

    interface Feature : MapElement

    interface Graphic : MapElement
}
