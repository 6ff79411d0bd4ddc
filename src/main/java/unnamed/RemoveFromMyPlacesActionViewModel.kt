/*
 * Defines the toolbar command that deletes a saved place. It accepts the element only when it is a
 * Graphic, finds the first place in the manager's list whose graphic equals it, removes that entry
 * and refreshes the map panel. Non-graphic elements are logged and ignored. A graphic that matches
 * no place changes nothing and is not tracked.
 */
package unnamed

import android.util.Log
import com.esri.appframework.R
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic

class RemoveFromMyPlacesActionViewModel(
    mapViewController: MapViewController, placesManager: PlacesManager,
    element: GeoElement
) : BottomToolbarMenuItemCommandViewModel(
    R.menu.remove_from_my_places_action_menu,
    R.id.bottom_toolbar_remove_from_my_places_action,
    EsriAppContextProvider.getContext().getString(R.string.eaf_delegate_remove_from_my_places),
    remove@{
        val graphic = element as? Graphic

        if (graphic == null) {
            Log.w(TAG, "GeoElement is not a Graphic")
            return@remove
        }

        /**
         * Only the first match is removed, so if two places hold the same graphic, one remains.
         */
        placesManager.myPlaces.firstOrNull { graphic == it.graphic }?.also {graphicToRemove ->
            RemoveFromMyPlacesActionViewModel.track()
            placesManager.myPlaces.remove(graphicToRemove)
            // The refresh comes after removal, so the redrawn panel no longer shows the removed
            // pin.
            ViewUtils.refresh(mapViewController.mapPanel)
        }

        /**
         * The explicit Unit makes the lambda return Unit. Otherwise its last expression would be
         * the nullable result of also.
         */
        Unit
    }, R.drawable.delete_white_24dp,
    R.color.feature_action_color
) {
    companion object {
        /**
         * The tag is cut to 23 characters, the length limit some Android versions place on log
         * tags.
         */
        private const val TAG = "RemoveFromMyPlacesActio"

        /**
         * Reports only to AnalyticsTracker; this action makes no AnalyticsManager call.
         */
        private fun track() {
            AnalyticsTracker.getInstance().trackEvent(
                "Feature actions",
                "Remove From My Places"
            )
        }
    }
}
