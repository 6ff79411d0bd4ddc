package unnamed

import android.Manifest
import android.view.View
import androidx.core.app.ActivityCompat
import com.esri.appframework.BaseActivity
import com.esri.apps.androidcore.permission.PermissionUtils
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.explorer.R
import unnamed.LocationProvidersMonitor.ProviderStatusListener

/**
 * Drives the GPS tool through a fixed cycle of states. When ignoreAutoPanChanges returns true, the
 * map turning auto-pan off does not move the tool to panState.
 */
class GpsMapTool2(private val ignoreAutoPanChanges: () -> Boolean) : GpsMapTool(), ProviderStatusListener {

    private val followState = GpsRecenterState()

    private val panState = GpsAutoPanOffState()

    private val compassState = CompassAutoPanMode()

    /**
     * The initial zoom scale of the location display stored by [saveInitialZoomScale].
     */
    private var scaleBeforeAutoPan: Double = 0.0

    /**
     * Whether the tool is activated once location services get enabled.
     */
    private var pendingActivation: Boolean = false

    private val showLocationErrorAction: () -> Unit = {
        explorerMapViewController.showSnackbarResource(
            R.string.no_location_snackbar_message,
            R.string.eaf_retry, View.OnClickListener { onLocationButtonClick() })
    }

    /**
     * The map view controller as an ExplorerMapFragment instance. The cast runs on first use, not
     * when the tool is built. It throws if the controller is not an ExplorerMapFragment at that point.
     */
    private val explorerMapViewController: ExplorerMapFragment by lazy { mMapViewController as ExplorerMapFragment }

    init {
        // The tool starts in notFixedState, which leads to panState. From there follow and compass
        // alternate, and panState returns to follow.
        val notFixedState = GpsNotFixedState().apply {
            setNextState(panState)
        }
        followState.setNextState(compassState)
        compassState.setNextState(followState)
        panState.setNextState(followState)
        initState(notFixedState)
    }

    fun getCurrentState(): GpsMapToolState = mCurrentGpsMapToolState

    override fun activate(): Boolean {
        val isLocationPermissionGranted = PermissionUtils.hasPermission(
            mMapViewController.activity, Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Both the fine location permission and enabled location services are needed. Without
        // either one, a permission request starts and activation reports false.
        return if (isLocationPermissionGranted && LocationUtils.areLocationServicesEnabled(mMapViewController.activity)) {
            super.activate()
        } else {
            requestLocationPermissionWithRetry()
            false
        }
    }

    override fun onAutoPanModeChanged(autoPanModeChangedEvent: LocationDisplay.AutoPanModeChangedEvent?) {
        when (autoPanModeChangedEvent?.autoPanMode) {
            LocationDisplay.AutoPanMode.OFF -> {
                setCurrentState(
                    when {
                        // Setting the current state again leaves the state unchanged while
                        // auto-pan changes are being ignored. A null event and every other mode
                        // are ignored outright.
                        ignoreAutoPanChanges() -> mCurrentGpsMapToolState
                        else -> panState
                    }
                )
            }
            else -> {
            }
        }
    }

    /**
     * @param enabled indicates whether location service is enabled.
     */
    override fun onLocationServicesStatusChanged(enabled: Boolean) {
        // Enabling services activates the tool only after a permission grant found them off and
        // set pendingActivation.
        if (!enabled) {
            deactivate()
        } else if (pendingActivation) {
            pendingActivation = false
            activate()
        }
    }

    override fun onProviderStatusChanged(provider: String?, enabled: Boolean): Unit = Unit

    /**
     * Activates the tool, or centers on the location or updates the state when it is already active.
     */
    fun onLocationButtonClick() {
        trackGpsUse()

        when (status) {
            MapToolBase.MapToolStatus.Active -> {
                when {
                    // In panState a tap re-centres. Otherwise the state is refreshed and the zoom
                    // handling follows the resulting state.
                    mCurrentGpsMapToolState === panState -> centerOnLocation()
                    else -> {
                        runIfLocationAvailable({
                            refreshState()
                            when {
                                // Entering compass saves and clears the scale. Every other state puts
                                // the saved scale back.
                                mCurrentGpsMapToolState === compassState -> {
                                    saveInitialZoomScale()
                                }
                                else -> {
                                    restoreInitialZoomScale()
                                }
                            }
                        })
                    }
                }
            }
            else -> {
                activate()
            }
        }
    }

    fun enterCompassMode() {
        runIfLocationAvailable({
            when (mCurrentGpsMapToolState) {
                // This guard keeps a second call from saving the already-cleared 0.0 over the
                // stored scale.
                compassState -> {
                }
                else -> {
                    setCurrentState(compassState)
                    saveInitialZoomScale()
                }
            }
        })
    }

    private fun trackGpsUse() {
        AnalyticsTracker.getInstance().trackToolUse("GPS")
    }

    /**
     * Requests the location permission and offers a retry if the request could not be made.
     */
    private fun requestLocationPermissionWithRetry() {
        // A false result means no request could be made. The retry goes through activate, so
        // permission and services are checked again.
        if (!explorerMapViewController.requestLocationPermission(
                createPermissionGrantedAction(),
                createPermissionDeniedAction()
            )
        ) {
            explorerMapViewController.showSnackbarResource(
                R.string.eaf_failed_to_request_permission,
                R.string.eaf_retry, View.OnClickListener { activate() })
        }
    }

    /**
     * Called when the request for location permission is granted.
     */
    private fun createPermissionGrantedAction(): Runnable {
        return Runnable {
            if (!LocationUtils.areLocationServicesEnabled(explorerMapViewController.activity)) {
                // This flag lets onLocationServicesStatusChanged finish activation once the user
                // turns services on.
                pendingActivation = true
                LocationUtils.enableGps(explorerMapViewController.activity)
            } else {
                activate()
            }
        }
    }

    /**
     * Called when the request for location permission is denied.
     */
    private fun createPermissionDeniedAction(): Runnable {
        return Runnable {
            // After a denial, false here means Android will not show the prompt again, so the app
            // shows its own rationale.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    explorerMapViewController.activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                explorerMapViewController.showLocationRationale(BaseActivity.REQUEST_CODE_LOCATION_PERMISSION_SETTINGS)
            }
        }
    }

    private fun centerOnLocation() {
        runIfLocationAvailable({
            refreshState()
        }, {
            explorerMapViewController.showLocationOutsideMapDialog()
        }, {
            explorerMapViewController.showSnackbarResource(
                R.string.no_location_snackbar_message,
                R.string.eaf_retry, View.OnClickListener { onLocationButtonClick() })
        })
    }

    /**
     * Stores the initial zoom scale of the location display and clears it.
     */
    private fun saveInitialZoomScale() {
        // The saved value is what restoreInitialZoomScale writes back. Calling this twice in a row
        // would save the cleared 0.0.
        scaleBeforeAutoPan = explorerMapViewController.locationDisplay.initialZoomScale
        explorerMapViewController.locationDisplay.initialZoomScale = 0.0
    }

    /**
     * Restores the stored initial zoom scale of the location display.
     */
    private fun restoreInitialZoomScale() {
        explorerMapViewController.locationDisplay.initialZoomScale = scaleBeforeAutoPan
    }

    /**
     * Runs the given success action if the device location is inside the current map bounds.
     *
     * @param onAvailable   the action to run if the device location is inside the current map bounds.
     * @param onUnavailable the action to run if the device location is outside the current map bounds.
     * @param onFallback    the action to run if the device location is not known.
     */
    private fun runIfLocationAvailable(
        onAvailable: () -> Unit,
        onUnavailable: () -> Unit = { explorerMapViewController.showLocationOutsideMapDialog() },
        onFallback: () -> Unit = { showLocationErrorAction() }
    ) {
        // A missing location display, location or position all lead to onFallback.
        val deviceLocation = mMapViewController.locationDisplay?.location?.position
        if (deviceLocation == null) {
            onFallback()
        } else {
            if (GeometryUtils.containsGeometry(mMapViewController.mapGeometry, deviceLocation)) {
                onAvailable()
            } else {
                onUnavailable()
            }
        }
    }
}
