/*
 * Defines the compass toolbar command. Its action logs the event to both analytics trackers and
 * then calls the supplied turnCompassOn callback. The label is resolved through the resource
 * provider at construction.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel

class CompassActionViewModel(resourceProvider: ResourceProvider, private val turnCompassOn: () -> Unit) :
    BottomToolbarMenuItemCommandViewModel(
        R.menu.compass_action_menu,
        R.id.bottom_toolbar_compass_action,
        resourceProvider.getString(R.string.eaf_compass),
        {
            /**
             * Tracking runs before the callback, so the event is recorded even if turning the
             * compass on throws.
             */
            track()
            turnCompassOn()
        }, R.drawable.compass_feature_action_24dp,
        R.color.feature_action_color
    ) {
    companion object {
        private fun track() {
            AnalyticsTracker.getInstance().trackEvent("Feature actions", "Compass")
            AnalyticsManager.track("Feature Actions", "Compass")
        }
    }
}
