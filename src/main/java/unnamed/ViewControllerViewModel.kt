/*
 * View model that holds a ViewController for the view_controller_view_model layout and forwards
 * activation and deactivation to it only when the controller implements ActivateListener;
 * otherwise both calls do nothing.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.viewcontrollers.ViewController

class ViewControllerViewModel(
        val viewController: ViewController
) : ViewModel(R.layout.view_controller_view_model), ActivateListener {


    override fun onActivated() {
        (viewController as? ActivateListener)?.onActivated()
    }

    override fun onDeactivated() {
        (viewController as? ActivateListener)?.onDeactivated()
    }

}
