package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Associates a [DetailTextModel] with a [GeoElement]. Used to keep track
 * of the detail views whose distance text a [DistanceBearingTracker] updates.
 */
data class DistanceUpdatePair(
    val distanceTextAttributes: DetailTextModel,
    val element: GeoElement
)
