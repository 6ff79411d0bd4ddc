/*
 * Builds the bottom-toolbar command that saves a map element as a named place. Running the command
 * opens a text-input dialog. The dialog's consumer callback receives the place name, records
 * analytics and appends a new PlacePoint to the places manager's list. The element and manager are
 * captured by the lambda, so the element's geometry is read only when the callback runs, not when
 * the command is built.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.mapping.GeoElement

class AddToMyPlacesActionViewModel(placesManager: PlacesManager, element: GeoElement) : BottomToolbarMenuItemCommandViewModel(
    R.menu.add_to_my_places_action_menu, R.id.bottom_toolbar_add_to_my_places_action,
    EsriAppContextProvider.getContext().getString(R.string.eaf_delegate_add_to_my_places),
    {
        TextInputDialog.showTextInputDialog(
            EsriAppContextProvider.getActivity(),
            R.string.eaf_new_place_dialog_title,
            0,
            R.string.eaf_ok,
            R.string.eaf_cancel,
            "",
            R.string.eaf_my_places_dialog_hint,
            Consumer {placeName ->
                track()
                // The place is pinned at the point of the element's geometry closest to its extent center
                val gmse = GeometryEngine.nearestCoordinate(element.geometry, element.geometry.extent.center)
                // The new point uses the manager's shared pin symbol, so it looks like other saved
                // places. Nothing here checks for an existing place with the same name or
                // position, so repeated adds create duplicates.
                placesManager.myPlaces.add(PlacePoint(placeName, gmse.coordinate, placesManager.pinPictureMarkerSymbol))
            }
        )
    },
    R.drawable.starred_pin_white_24dp, R.color.feature_action_color
) {
    companion object {
        /**
         * Reports the same action to two analytics back ends, each with its own category spelling
         * and event name.
         */
        private fun track() {
            AnalyticsTracker.getInstance()
                .trackEvent("Feature actions", "Add To My Places")
            AnalyticsManager.track("Feature Actions", "Add to My Places")
        }
    }
}
