/*
 * Map tool state for compass navigation that shows the blue compass icon, selects the
 * COMPASS_NAVIGATION auto-pan mode and needs the location display.
 */
package unnamed

import com.esri.appframework.R
import com.esri.arcgisruntime.mapping.view.LocationDisplay

class CompassAutoPanMode : BaseGpsMapToolState() {
    override fun getIconResId(): Int = R.drawable.eaf_compass_blue_24dp

    override fun getAutoPanMode(): LocationDisplay.AutoPanMode = LocationDisplay.AutoPanMode.COMPASS_NAVIGATION

    override fun requiresLocationDisplay() = true
}
