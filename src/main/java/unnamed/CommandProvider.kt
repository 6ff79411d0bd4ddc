/*
 * Declares how callers get the toolbar commands for a map element, given the presenter that
 * describes it.
 */
package unnamed

import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.arcgisruntime.mapping.GeoElement

interface CommandProvider {
    fun getCommands(elementPresenter: ElementPresenter, element: GeoElement): List<CommandViewModel>
}
