/*
 * Shows view models as dialogs with no toolbar, a transparent status bar and an optional style. It
 * returns the dialog id, which dismissViewModel later passes back to the DialogManager.
 */
package unnamed

import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.mvvm.ViewModel

/**
 * Presents view models in dialogs
 * @param dialogHelper helper for creating and dismissing dialogs
 */
class DialogViewModelPresenter(
    private val dialogHelper: DialogManager,
    private val fullScreen: Boolean,
    private val themeResId: Int? = null
) : AddOfflineMapAreaCoordinator.ViewModelPresenter

{

    override fun showViewModel(viewModel: ViewModel, onDismissed: Function0<Unit>): String {
        // The onDismissed callback is adapted to a DialogInterface dismiss listener.
        val builder = dialogHelper.createBuilder(viewModel)
            .setFullScreen(fullScreen)
            .setHasToolbar(false)
            .setDrawBehindStatusBar(true)
            .setStatusBarColor(StatusBarColors.getTransparentStatusBarColor())
            .setHasWindowLightStatusBar(true)
            .setDismissListener(DismissListenerAdapter(onDismissed))
        // The style is set only when a theme resource id was supplied.
        themeResId?.let { builder.setStyleRes(it) }

        return builder.show()
    }

    override fun dismissViewModel(id: String) {
        dialogHelper.dismiss(id)
    }
}
