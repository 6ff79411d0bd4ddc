package unnamed

import com.esri.appframework.R
import com.esri.arcgisruntime.mapping.view.LocationDisplay

class CompassAutoPanMode : BaseGpsMapToolState() {
    override val iconResId: Int
        get() = R.drawable.eaf_compass_blue_24dp

    override val autoPanMode: LocationDisplay.AutoPanMode
        get() = LocationDisplay.AutoPanMode.COMPASS_NAVIGATION

    /**
     * Compass navigation is a LocationDisplay auto-pan mode, so display is required.
     */
    override fun requiresLocationDisplay() = true
}
