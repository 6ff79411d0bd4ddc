package com.esri.apps.androidmapelementui

import com.esri.apps.asal.map.MapElement
import com.esri.apps.event.Event

/** Keeps which map elements are selected on the map. */
interface MapElementSelectionStateManager

/** Shows a list of map elements; raises the list position and element that the user picks. */
interface MapElementListCoordinator {
    val selectMapElementFeatureEvent: Event<Pair<Int, MapElement.Feature>>
    fun start()
}

/** Shows the details of one map element. */
interface MapElementDetailCoordinator {
    fun start()
}
