/*
 * Holds the places and per-layer features found by a search; both collections default to empty.
 */
package unnamed

import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.GeoElement

data class SearchResults(
        val places: List<GeoElement> = ArrayList(),
        val features: Map<LayerContent, List<GeoElement>> = LinkedHashMap()
) {
    val isEmpty: Boolean
        get() = places.isEmpty() && features.isEmpty()

    /**
     * Counts layers, not features: 2 places and 3 layers gives 5.
     */
    fun getTotalCount(): Long {
        return places.size.toLong() + features.size
    }
}
