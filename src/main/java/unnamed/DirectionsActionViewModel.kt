/*
 * Defines the directions toolbar command. When run, it records analytics and asks the
 * DirectionsLauncher to navigate to the destination point with the given title. Destination and
 * title are fixed at construction, so the command reflects the element as it was when the command
 * was built.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.arcgisruntime.geometry.Point

class DirectionsActionViewModel(
    resourceProvider: ResourceProvider, destination: Point, destinationTitle: String,
    directionsIntentHelper: DirectionsLauncher
) : BottomToolbarMenuItemCommandViewModel(
    R.menu.open_directions_action_menu, R.id.bottom_toolbar_open_directions_action,
    resourceProvider.getString(
        R.string.eaf_directions
    ),
    {
        /**
         * The two trackers get different event names, "Navigating" and "Directions", and different
         * category spellings.
         */
        track()
        directionsIntentHelper.navigateTo(
            destination,
            destinationTitle
        )
    }, R.drawable.directions_white_24dp,
    R.color.feature_action_color
) {
    companion object {
        private fun track() {
            AnalyticsTracker.getInstance().trackEvent("Feature actions", "Navigating")
            AnalyticsManager.track("Feature Actions", "Directions")
        }
    }
}
