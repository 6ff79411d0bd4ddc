/*
 * Shows a view model full screen in a dialog without a toolbar, and points the snackbar helper at
 * the dialog's view while it is open. show builds and displays the dialog and swaps the helper's
 * view. Dismissal clears the held dialog and puts the earlier view back.
 */
package unnamed

import com.esri.apps.androidattachments.viewmodels.listeners.ShowDetailAttachmentItemListener
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.viewcontrollers.dialog.ViewControllerDialog

class AttachmentDetailDialog(private val dependencyContainer: DependencyContainer,
                             private val snackbarHelper: SnackbarHelper?)
    : ShowDetailAttachmentItemListener.SimpleContentHolder {
    private var dialog: ViewControllerDialog? = null

    override fun show(viewModel: ViewModel) {
        val viewController = ViewModelViewController(viewModel)
        viewController.setDependencyContainer(dependencyContainer)
        // Captured before the dialog replaces the view, so the dismiss listener can restore it. If
        // it was null, the dialog's view stays on the helper after dismissal.
        val previousSnackbarView = this.snackbarHelper?.view
        dialog = ViewControllerDialog.Builder(viewController)
                .setFullScreen(true)
                .setHasToolbar(false)
                .setOnCreateViewListener { view -> snackbarHelper?.view = view }
                .setDismissListener { dialog ->
                    this.dialog = null
                    if(previousSnackbarView != null) {
                        snackbarHelper?.view = previousSnackbarView
                    }
                }
                .show()
    }

    override fun close() {
        // Clearing the field here and in the dismiss listener means a second close call does
        // nothing.
        dialog?.dismiss()
        dialog = null
    }
}
