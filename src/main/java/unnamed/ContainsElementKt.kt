package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Use a [PlacesManager] to determine if a [GeoElement] is a ["place"][PlacePoint]
 */
fun PlacesManager.containsElement(element: GeoElement): Boolean {
    // True when any stored place matches; false when there are none.
    return myPlaces.any { place -> place.isSamePlace(element) }
}
