/*
 * Keeps registered detail text models showing the distance from the user's location to the nearest
 * point of each pair's geo element, with a bearing added while active is true. Location events set
 * lastKnownLocation, and its observer recomputes every pair's text. Changing active recolours and
 * recomputes all pairs, and a newly added pair is refreshed at once.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.units.LinearUnits
import com.esri.apps.event.interop.EventHandler
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.appframework.R
import kotlin.properties.Delegates

private val black60id = R.color.black_60
private val colorWhen_isActive_id = R.color.eaf_element_summary_view_compass_on_color

class DistanceBearingTracker(
    private val distanceFormatter     : DistanceFormatter,
    private val bearingFormatter      : BearingFormatter,
    private val resourceProvider      : ResourceProvider,
    private val unitsSettingsRepository: UnitsSettingsRepository,
    private var distanceWithBearingResId: Int
) : EventHandler<Point?> {

    private val distanceUpdatePairs    = mutableSetOf<DistanceUpdatePair>()
    /**
     * Uses the on-colour id only while active; when active is false, takeIf returns null and
     * black60id is resolved instead.
     */
    val compassColor: Int get() = resourceProvider.getColor(colorWhen_isActive_id.takeIf{ active } ?: black60id)


    /**
     * Runs on every assignment, even when the value is unchanged, and re-applies both colour and
     * text to each pair, since both depend on this flag.
     */
    var active: Boolean by Delegates.observable(false){ _,_,_ ->
        distanceUpdatePairs.forEach(::refreshUi4DistanceUpdatePair)
    }


    private var lastKnownLocation: Point? by Delegates.observable<Point?>(null){ _,_,_ ->
        distanceUpdatePairs.forEach { updateDistanceText(it.distanceTextAttributes, it.element) }
    }


    override fun onRaised(sender: Any?, location: Point?) {
        // Null locations are ignored, so the previous position and the texts already shown stay in
        // place.
        location?.run { lastKnownLocation = this }
    }


    fun addDistanceUpdatePair(distanceUpdatePair: DistanceUpdatePair) {
        // Because this is a set and pairs are data classes, an equal pair is stored only once, but
        // it is still refreshed below.
        distanceUpdatePairs.add(distanceUpdatePair)
        refreshUi4DistanceUpdatePair(distanceUpdatePair)
    }

    fun removeDistanceUpdatePair(pair: DistanceUpdatePair) = distanceUpdatePairs.remove(pair)

    private fun refreshUi4DistanceUpdatePair(d: DistanceUpdatePair) = d.run {
        val (textAttributes, geoElement) = this
        applyCompassColor(textAttributes)
        updateDistanceText(textAttributes, geoElement)
    }

    private fun applyCompassColor(t: DetailTextModel) = t.run { setDetailTextColor(compassColor) }


    private fun updateDistanceText(distanceTextAttributes: DetailTextModel,
                                   geoElement: GeoElement): Unit = distanceTextAttributes.run {

        // Leaves the existing text unchanged when no location has arrived yet, the element has no
        // geometry, or projection does not yield a Point.
        val nearestPointOnElement = geoElement.findNearestPoint() ?: return
        val currentPointProjected = lastKnownLocation             ?: return

        val distance = computeDistance(nearestPointOnElement, currentPointProjected)

        // In active mode the bearing is the first format argument and the distance is the second.
        getDetailTextValue().value = when(active) {
            false  -> distanceFormatter.formatDistance(distance)
            true   -> resourceProvider.getString(distanceWithBearingResId,
                            bearingFormatter.formatBearing(computeBearing(nearestPointOnElement, currentPointProjected)),
                            distanceFormatter.formatDistance(distance))
        }
    }

    // Projects the last known location into the element's spatial reference and finds the nearest coordinate on it
    private fun GeoElement.findNearestPoint(): Point? = lastKnownLocation?.let { location ->
        geometry?.let { elementGeometry ->
            (GeometryUtils.projectSafely(location, elementGeometry.spatialReference) as? Point)?.let { projected ->
                elementGeometry.nearestCoordinate(projected)
            }
        }
    }?.coordinate


    /**
     * The current location is passed to bearingDegrees first and the element point second.
     */
    private fun computeBearing(fromPoint: Point, to: Point): Double {
        val fromLocation = LocationUtils.pointToLocation(fromPoint)
        return LocationUtils.bearingDegrees(LocationUtils.pointToLocation(to), fromLocation)
    }

    /**
     * Units are read from settings at call time, giving meters when metric and feet otherwise.
     */
    private fun computeDistance(from: Point, to: Point) = GeometryUtils.geodesicDistanceIn(from, to,
            if (unitsSettingsRepository.isMetric()) LinearUnits.meters else LinearUnits.feet,
            AngleUnits.degrees,
            GeodeticCurveType.GEODESIC)
}
