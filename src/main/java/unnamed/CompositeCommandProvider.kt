/*
 * Merges several providers into one by asking each in turn and concatenating their commands in the
 * collection's iteration order.
 */
package unnamed

import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement

class CompositeCommandProvider(private val delegates: Collection<CommandProvider>) :
    CommandProvider {
    override fun getCommands(
        elementPresenter: ElementPresenter,
        element: GeoElement
    ): List<CommandViewModel> {
        val commandProviders = mutableListOf<CommandViewModel>()
        // An empty delegate collection yields an empty list. Identical commands from different
        // delegates are all kept.
        for (delegate in delegates) {
            commandProviders.addAll(delegate.getCommands(elementPresenter, element))
        }
        return commandProviders
    }
}
