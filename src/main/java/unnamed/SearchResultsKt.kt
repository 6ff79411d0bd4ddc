package unnamed

import com.esri.apps.searchmap.data.WritableSearchMapResultsRepository
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic

fun searchResults(repository: WritableSearchMapResultsRepository): SearchResults? {
    fun coordinateGraphic(coordinate: SearchMapResult.Coordinate): GeoElement =
            Graphic(coordinate.geometry).apply {
                setTitle(coordinate.title)
                setDetail(coordinate.typeName)
            }

    fun placeGraphic(place: SearchMapResult.Place): GeoElement =
            Graphic(place.geometry).apply {
                setTitle(place.title)
                setDetail(place.detail)
                place.extent?.let { extent = it }
                address = place.address
                placeType = place.placeType
                phone = place.phone
                url = place.url
            }

    // Returns null rather than an empty SearchResults when every repository list is null or empty,
    // so callers can treat null as no results.
    fun buildResults(repository: WritableSearchMapResultsRepository): SearchResults? =
            SearchResults().apply {
                // Coordinate results are appended before place results, so they come first in
                // places.
                repository.coordinateResults?.forEach { places += coordinateGraphic(it) }
                repository.placeResults?.forEach { places += placeGraphic(it) }
                repository.featureResults?.forEach { (layer, features) ->
                    featuresByLayer[layer] = features.map(SearchMapResult.Feature::feature)
                }
            }.takeIf { !it.isEmpty }

    return buildResults(repository)
}
