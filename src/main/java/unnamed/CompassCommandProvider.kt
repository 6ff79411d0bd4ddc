/*
 * Offers the compass command for any element that has a geometry, and no commands otherwise. The
 * element presenter argument is not used.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement

class CompassCommandProvider(
    private val resourceProvider: ResourceProvider,
    private val turnCompassOn: () -> Unit
) :
    CommandProvider {
    override fun getCommands(elementPresenter: ElementPresenter, element: GeoElement): List<CommandViewModel> {
        // The geometry itself is not needed, only its presence; a null geometry yields an empty
        // list.
        element.geometry ?: return emptyList()

        return listOf(
            CompassActionViewModel(resourceProvider, turnCompassOn)
        )
    }
}
