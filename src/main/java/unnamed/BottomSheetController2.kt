/*
 * Shows a view model in a bottom sheet on the current activity by wrapping it in a
 * ViewModelViewController that gets this container, and keeps the sheet so dismiss can close it.
 */
package unnamed

import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.viewcontrollers.ViewController

class BottomSheetController2(
        private val dependencyContainer: DependencyContainer,
        private val viewModel: ViewModel
) {

    private var viewControllerBottomSheetDialog: BottomSheetController? = null

    fun show (){

        val viewController = ViewModelViewController(viewModel).apply { this.dependencyContainer = this@BottomSheetController2.dependencyContainer }

        viewControllerBottomSheetDialog = BottomSheetController(viewController).showSheet(
                dependencyContainer.getCurrentActivity()
        )
    }

    fun dismiss (){
        viewControllerBottomSheetDialog?.let{
            it.dismissSheet()

            // Clearing the reference makes a second dismiss do nothing.
            viewControllerBottomSheetDialog = null
        }
    }

}
