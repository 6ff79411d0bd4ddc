package com.esri.apps.mapping

import com.esri.arcgisruntime.mapping.view.MapView

/**
 * Is handed the map view of a [MapViewModel] while it is bound, and null after.
 */
interface MapViewReceiver {
    var mapView: MapView?
}
