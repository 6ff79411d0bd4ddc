/*
 * Supplies exactly one My Places command for an element with geometry. It gives a remove command
 * if the places manager already contains the element, and an add command otherwise.
 */
package unnamed

import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement

class PlacesCommandProvider(
    private val mapViewController: MapViewController,
    private val getPlacesManager: () -> PlacesManager
) :
    CommandProvider {
    override fun getCommands(elementPresenter: ElementPresenter, element: GeoElement): List<CommandViewModel> {
        // The manager is fetched on each call, so the add/remove choice reflects its contents at
        // the moment the commands are built.
        val placesManager = getPlacesManager()

        element.geometry ?: return emptyList()
        return listOf(
            if (placesManager.containsElement(element))
                RemoveFromMyPlacesActionViewModel(mapViewController, placesManager, element)
            else
                AddToMyPlacesActionViewModel(placesManager, element)
        )
    }
}
