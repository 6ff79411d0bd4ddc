/*
 * Draws a line from the device's current location to the nearest point on a selected route
 * element. Each location update from the LocationDisplay sets lastKnownLocation, whose observer
 * raises locationChangedEvent. Two handlers subscribe to that event: the distance tracker, and an
 * internal handler that projects the point into the map spatial reference and stores it as the
 * line's start. updateNavigationLine sets the line's end from the selected item. The updater,
 * bound to the same RouteEndpoints, redraws the line when it changes while active.
 */
package unnamed

import com.esri.apps.event.RaisableEventImpl
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

class CompassNavigation(
    locationDisplay: LocationDisplay,
    compassNavigationOverlay: GraphicsOverlay,
    val distanceUpdater: DistanceBearingTracker,
    val getMapViewViewpointOwner: () -> ViewpointSource,
    private val mapSpatialReference: SpatialReference
) {

    val compassNavigationLine: RouteEndpoints = RouteEndpoints()

    private val compassNavigationLineRenderer = NavigationLineRenderer(compassNavigationOverlay)
    val compassNavigationLineUpdater = NavigationLineUpdater(compassNavigationLineRenderer)

    private val locationChangedEvent: RaisableEventImpl<Point> = RaisableEventImpl()

    /**
     * The observer runs on every assignment but raises the event only for non-null values, so
     * subscribers never receive null; assigning the same point again still raises it.
     */
    private var lastKnownLocation: Point? by Delegates.observable(null) {
        _: KProperty<*>, _: Point?, newValue: Point? ->
            newValue?.let {
                locationChangedEvent.raise(this, it)
            }
    }

    init {
        locationDisplay.addLocationChangedListener { event ->
            event?.let {
                it.location?.position?.let { point ->
                    lastKnownLocation = point
                }
            }
        }

        locationChangedEvent.subscribe(distanceUpdater)
        subscribeToLocationChanges()

        // Assigning here registers the updater's change callback on compassNavigationLine, so
        // property changes on it reach the renderer.
        compassNavigationLineUpdater.compassNavigationLine = compassNavigationLine
    }

    fun updateNavigationLine(route: Any?) {
        // A route that isn't an element entry, has no geometry, or arrives before any location is
        // known gives a null end, and the renderer draws no line while either end is null.
        compassNavigationLine.end = findNearestPoint(route)
    }

    private fun findNearestPoint(route: Any?): Point? {

        val routeGeometry = extractGeometry(route)

        return if (routeGeometry != null) {
            // The location is projected to the map's spatial reference before the
            // nearest-coordinate search, and the result is projected again, so the end shares the
            // reference used for start.
            val projectedLocation = getProjectedLastKnownLocation()

            projectedLocation?.let { location ->
                routeGeometry.nearestCoordinate(location)?.let { result ->
                    result.coordinate?.let { coordinate ->
                        GeometryUtils.projectSafely(coordinate, mapSpatialReference) as? Point
                    }
                }
            }
        } else {
            null
        }
    }

    private fun extractGeometry(route: Any?): Geometry? {
        return if (route is InfoPanelContent.ElementEntry) {
            route.element?.geometry
        } else {
            null
        }
    }

    private fun getProjectedLastKnownLocation(): Point? = lastKnownLocation?.let {
        GeometryUtils.projectSafely(it, mapSpatialReference) as? Point
    }

    private fun subscribeToLocationChanges() {
        locationChangedEvent.subscribe { _, location ->
            compassNavigationLine.start = GeometryUtils.projectSafely(location, mapSpatialReference) as Point
        }
    }
}
