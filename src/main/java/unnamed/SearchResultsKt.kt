/*
 * Converts the repository's coordinate, place and feature search results into map elements, and
 * returns null when nothing was found. Coordinates and places become graphics tagged with their
 * attributes and share one list, while features stay grouped by their layer.
 */
package unnamed

import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic

fun searchResults(repository: WritableSearchMapResultsRepository): SearchResults? {
    // A coordinate's type name is used as its detail text.
    fun coordinateGraphic(coordinate: SearchMapResult.Coordinate): GeoElement =
            Graphic(coordinate.geometry).apply {
                ElementAttributes.setTitle(this, coordinate.title)
                ElementAttributes.setDetail(this, coordinate.typeName)
            }

    fun placeGraphic(place: SearchMapResult.Place): GeoElement =
            Graphic(place.geometry).apply {
                ElementAttributes.setTitle(this, place.title)
                ElementAttributes.setDetail(this, place.detail)
                // The extent is set only when present; the other attributes are passed as they
                // are.
                place.extent?.let { ElementAttributes.setExtent(this, it) }
                ElementAttributes.setAddress(this, place.address)
                ElementAttributes.setPlaceType(this, place.placeType)
                ElementAttributes.setPhone(this, place.phone)
                ElementAttributes.setUrl(this, place.url)
            }

    fun buildResults(repository: WritableSearchMapResultsRepository): SearchResults? {
        val places = mutableListOf<GeoElement>()
        // Keeps insertion order, so layers stay in the repository's order; a repeated layer keeps
        // only its last features.
        val featuresByLayer = linkedMapOf<LayerContent, List<GeoElement>>()
        // Null result lists are skipped, and coordinates come before places in the shared list.
        repository.coordinateResults?.forEach { places += coordinateGraphic(it) }
        repository.placeResults?.forEach { places += placeGraphic(it) }
        repository.featureResults?.forEach { (layer, features) ->
            featuresByLayer[layer] = features.map(SearchMapResult.Feature::feature)
        }
        return SearchResults(places, featuresByLayer).takeIf { !it.isEmpty }
    }

    return buildResults(repository)
}
