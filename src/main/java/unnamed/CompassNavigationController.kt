/*
 * Reacts to location-display auto-pan mode changes by switching a compass navigation session on
 * and off. Entering COMPASS_NAVIGATION runs activate, which starts the line and distance updaters
 * only when an element is selected, keeps the screen on, shows the compass and collapses the
 * bottom panel, possibly with a rescale step. Leaving through OFF or RECENTER runs deactivate,
 * which reverses these steps, and RECENTER also rotates the map back to north. The active flag,
 * the last seen mode and the rotatingMapToZero flag are shared by these paths. While a rotation
 * reset is pending, mode changes do not trigger another deactivate.
 */
package unnamed

import com.esri.apps.commonruntime.units.LinearUnits
import com.esri.apps.event.observable.MutableObservableValueImpl
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeodesicEllipseParameters
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedEvent
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedListener
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CompassNavigationController(
    private val compassNavigationDependencyProvider: CompassNavigation,
    private val hideCompass: (Boolean) -> Unit,
    private val collapseBottomPanelIfOpen: (applyNewExtent: (() -> Unit)?) -> Unit,
    private val changeScale: (Double) -> Unit
) :
    AutoPanModeChangedListener {
    companion object {
        /**
         * Fraction of the line length added as a buffer around the extent.
         */
        const val SCREEN_EDGE_BUFFER = 1.0 / 6.0
        const val AXIS_DIRECTION = 0.0 //true north
    }

    /**
     * True between activate and deactivate, so repeated COMPASS_NAVIGATION events do not activate
     * twice and OFF or RECENTER only end a running session.
     */
    private var active = false
    /**
     * Last mode from any event, including modes with no branch below, which the selection property
     * reads to decide whether the updaters may follow the selection.
     */
    private var currentAutoPanMode: AutoPanMode? = null

    /**
     * Raised before the zero-rotation viewpoint request and lowered by both its success and its
     * error callback.
     */
    var rotatingMapToZero: Boolean = false
        private set

    /**
     * Screen-timeout switch that is true while compass navigation is active and false after
     * deactivate.
     */
    val keepScreenOn = MutableObservableValueImpl(false)

    var hasSelectedElement by HasSelectedElementProperty(false)

    inner class HasSelectedElementProperty(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        // Selection changes only reach the updaters while in COMPASS_NAVIGATION; otherwise the
        // value is just stored and picked up by the next activate.
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (currentAutoPanMode == AutoPanMode.COMPASS_NAVIGATION) {
                compassNavigationDependencyProvider.compassNavigationLineUpdater.active = newValue
                compassNavigationDependencyProvider.distanceUpdater.active = newValue
            }
        }
    }

    override fun onAutoPanModeChanged(autoPanModeChangedEvent: AutoPanModeChangedEvent?) {
        // A null event or null mode is ignored, and the mode is recorded before branching so the
        // selection property sees the latest one; modes without a branch leave the session as it
        // is.
        autoPanModeChangedEvent?.autoPanMode?.let {
            currentAutoPanMode = it

            when (it) {
                AutoPanMode.COMPASS_NAVIGATION -> {
                    if (!active) {
                        activate()
                    }
                }
                AutoPanMode.OFF -> {
                    if (active && !rotatingMapToZero) {
                        deactivate(alsoResetMapRotation = false)
                    }
                }
                AutoPanMode.RECENTER -> {
                    //leaving compass navigation through recenter also resets the map rotation
                    if (active && !rotatingMapToZero) {
                        deactivate(alsoResetMapRotation = true)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * This is called when the user exits COMPASS_NAVIGATION mode.
     */
    fun deactivate(alsoResetMapRotation: Boolean) {
        // Does not check active, so a direct caller can end the session at any time.
        active = false

        //disable compass navigation line from updating
        compassNavigationDependencyProvider.compassNavigationLineUpdater.active = false
        compassNavigationDependencyProvider.distanceUpdater.active = false

        //set screen to timeout normally
        keepScreenOn.value = false
        hideCompass(true)
        // onAutoPanModeChanged passes true only for RECENTER, so leaving through OFF keeps the
        // current rotation.
        if (alsoResetMapRotation) {
            requestRotationReset()
        }
    }

    /**
     * This is called when the user enters COMPASS_NAVIGATION mode.
     */
    private fun activate() {
        // Updaters start only if an element is already selected; later selection changes are
        // passed on by HasSelectedElementProperty.
        active = true

        //start compass navigation line and start updating text
        compassNavigationDependencyProvider.compassNavigationLineUpdater.active = hasSelectedElement
        compassNavigationDependencyProvider.distanceUpdater.active = hasSelectedElement

        //keep screen on
        keepScreenOn.value = true

        //show compass
        hideCompass(false)

        //collapse the bottom panel if necessary
        updateCollapse()
    }

    private fun updateCollapse() {
        // Does nothing if the line has no end point. When both ends are already inside the visible
        // area, the panel collapses with no extra step; otherwise the rescale callback is handed
        // over so the map can zoom out to fit the line.
        compassNavigationDependencyProvider.compassNavigationLine.end?.let {
            val visibleArea = compassNavigationDependencyProvider.getMapViewViewpointOwner().visibleArea
            if (GeometryEngine.contains(visibleArea, it)
                && GeometryEngine.contains(visibleArea, compassNavigationDependencyProvider.compassNavigationLine.start)
            ) {
                collapseBottomPanelIfOpen(null)
            } else {
                collapseBottomPanelIfOpen(createCollapseCallback())
            }
        }
    }

    /**
     * Creates a callback that scales the map to fit the buffered extent of the navigation line.
     */
    private fun createCollapseCallback(): () -> Unit = {
        val newEnvelope = computeBufferedExtent()
        val scale = computeMapScale(newEnvelope)
        changeScale(scale)
    }

    /**
     * Builds a geodesic circle centred on the line start with both semi-axes equal to the line
     * length, so the end lies on its edge. Then buffers it by a sixth of that length and returns
     * its extent; for a length of 600 the buffer distance is 100.
     */
    private fun computeBufferedExtent(): Envelope {
        val point = compassNavigationDependencyProvider.compassNavigationLine.start

        val distance = GeometryUtils.geodesicDistance(point,
            compassNavigationDependencyProvider.compassNavigationLine.end
        )
        val polygon = GeometryEngine.buffer(
            GeometryEngine.ellipseGeodesic(
                GeodesicEllipseParameters(
                    0.0, //axis direction 0 for true north
                    AngularUnits.degrees,
                    point,
                    LinearUnits.meters,
                    Int.MAX_VALUE,
                    distance,
                    GeometryType.POLYGON,
                    distance,
                    distance
                )
            ), SCREEN_EDGE_BUFFER * distance
        )

        return polygon.extent
    }

    /**
     * Multiplies the current map scale by the larger of the width and height ratios between the
     * target and the visible extent, so both directions fit. Example: widths 2000/1000 give 2 and
     * heights 1500/1000 give 1.5, so a scale of 5000 becomes 10000.
     */
    private fun computeMapScale(newEnvelope: Envelope): Double {
        val oldExtent = compassNavigationDependencyProvider.getMapViewViewpointOwner().visibleArea.extent
        val x = newEnvelope.width / oldExtent.width
        val y = newEnvelope.height / oldExtent.height

        return compassNavigationDependencyProvider.getMapViewViewpointOwner().mapScale * when {
            x > y -> x
            y > x -> y
            else -> x
        }
    }

    /**
     * Sets the map rotation to zero.
     */
    private fun requestRotationReset() {
        // Mode events arriving while this request applies are ignored by onAutoPanModeChanged
        // until one of the callbacks lowers the flag.
        rotatingMapToZero = true
        val viewpointRequest = ViewpointSource.ViewpointRequest()
        viewpointRequest.rotation = AXIS_DIRECTION

        addCallback(compassNavigationDependencyProvider.getMapViewViewpointOwner()
            .applyViewpoint(viewpointRequest),
            { rotatingMapToZero = false }, {
                rotatingMapToZero = false
                it?.printStackTrace()
            })
    }
}
