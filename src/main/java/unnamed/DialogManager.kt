/*
 * Opens view models as dialogs and tracks each open one by a random id. A builder wraps the model
 * in a ViewModelViewController and passes most options straight to a ViewControllerDialog.Builder.
 * The dismiss listener is held back until show, where it is wrapped so the map entry is dropped
 * before the caller's listener runs. The id returned by show is what dismiss takes.
 */
package unnamed

import android.content.DialogInterface
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.viewcontrollers.dialog.ViewControllerDialog
import java.util.UUID

class DialogManager(
        val dependencyContainer: DependencyContainer
) {

    /**
     * Keyed by the id that show returned; an entry leaves when its dialog is dismissed.
     */
    private val dialogs : MutableMap<String, ViewControllerDialog> = HashMap()

    fun createBuilder(viewModel: ViewModel) : DialogBuilder {
        return DialogBuilderImpl(viewModel)
    }


    /**
     * Does nothing for an id not in the map, such as one already dismissed.
     */
    fun dismiss(dialogId: String){
        dialogs[dialogId]?.dismiss()
    }


    /**
     * Inner class so it can reach the dialogs map and the manager's dependencyContainer; each
     * builder creates its own controller when constructed.
     */
    private inner class DialogBuilderImpl(
            viewModel: ViewModel
    ) : DialogBuilder {

        private val viewControllerDialogBuilder : ViewControllerDialog.Builder

        init {
            val viewController = ViewModelViewController(viewModel).apply { this.dependencyContainer = this@DialogManager.dependencyContainer }
            viewControllerDialogBuilder = ViewControllerDialog.Builder(viewController)
        }


        /**
         * Not handed to the inner builder directly, because show installs its own listener that
         * must also clean up the map; only the last value set is used.
         */
        private var dismissListener: DialogInterface.OnDismissListener? = null


        override fun setFullScreen(fullScreen: Boolean) : DialogBuilder {
            viewControllerDialogBuilder.setFullScreen(fullScreen)
            return this
        }

        override fun setHasToolbar(hasToolbar: Boolean) : DialogBuilder {
            viewControllerDialogBuilder.setHasToolbar(hasToolbar)
            return this
        }


        override fun setDismissListener(dismissListener: DialogInterface.OnDismissListener) : DialogBuilder {
            this.dismissListener = dismissListener
            return this
        }

        override fun setStyleRes(styleRes: Int): DialogBuilder {
            viewControllerDialogBuilder.setStyleRes(styleRes)
            return this
        }

        override fun setDrawBehindStatusBar(drawBehind: Boolean): DialogBuilder {
            viewControllerDialogBuilder.setDrawBehindStatusBar(drawBehind)
            return this
        }

        override fun setStatusBarColor(color: Int): DialogBuilder {
            viewControllerDialogBuilder.setStatusBarColor(color)
            return this
        }


        override fun setHasWindowLightStatusBar(lightStatusBar: Boolean): DialogBuilder {
            viewControllerDialogBuilder.setHasWindowLightStatusBar(lightStatusBar)
            return this
        }


        /**
         * Each call makes a fresh id, which the listener captures, so the entry is removed however
         * the dialog is dismissed and the caller's listener, if set, is called after.
         */
        override fun show(): String {

            val uuid = UUID.randomUUID().toString()



            viewControllerDialogBuilder.setDismissListener(object : DialogInterface.OnDismissListener{
                override fun onDismiss(di: DialogInterface?) {
                    dialogs.remove(uuid)
                    dismissListener?.onDismiss(di)
                }
            })

            val dialog = viewControllerDialogBuilder.show()


            dialogs[uuid] = dialog

            return uuid

        }

    }

    /**
     * Fluent options for one dialog: every setter returns the builder for chaining, and show opens
     * the dialog and returns the id to pass to dismiss.
     */
    interface DialogBuilder {


        fun setStyleRes(@StyleRes styleRes: Int): DialogBuilder
        fun setDismissListener(dismissListener: DialogInterface.OnDismissListener): DialogBuilder

        fun setFullScreen(fullScreen: Boolean): DialogBuilder
        fun setStatusBarColor(@ColorRes color: Int): DialogBuilder

        fun setHasToolbar(hasToolbar: Boolean): DialogBuilder
        fun setDrawBehindStatusBar(drawBehind: Boolean): DialogBuilder
        fun setHasWindowLightStatusBar(lightStatusBar: Boolean): DialogBuilder

        fun show() : String

    }

}
