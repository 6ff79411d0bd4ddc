/*
 * Builds a directions command for an element only when the launcher can start a directions app and
 * the element has a geometry. It then targets the geometry's extent center and labels it with the
 * presenter's title.
 */
package unnamed

import android.content.Context
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement

class DirectionsCommandProvider(
    private val contextProvider: () -> Context,
    private val resourceProvider: ResourceProvider,
    private val directionsIntentHelper: DirectionsLauncher
) : CommandProvider {
    override fun getCommands(elementPresenter: ElementPresenter, element: GeoElement): List<CommandViewModel> {
        if (!directionsIntentHelper.canStartDirectionsApp) return emptyList()

        val elementGeometry = element.geometry ?: return emptyList()

        // Uses the extent center, not a vertex. For a line from (0,0) to (10,4), the destination
        // is (5,2), which may lie off the geometry itself.
        val destination = elementGeometry.extent.center
        // The context is fetched on each call. A null title becomes an empty string.
        val destinationTitle = elementPresenter.getElementTitle(contextProvider(), element) ?: ""
        return listOf(
            DirectionsActionViewModel(resourceProvider, destination, destinationTitle, directionsIntentHelper)
        )
    }
}
