/*
 * Opens platform progress dialogs on the current activity and tracks each one by a new
 * DialogHandle, handed to the caller through a callback once the dialog is showing. dismiss looks
 * the handle up; a dialog closed any other way removes itself from the map through its dismiss
 * listener.
 */
package unnamed

import android.app.ProgressDialog
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.views.progressdialog.ProgressDialogPresenter
import com.esri.apps.views.progressdialog.ProgressDialogPresenter.DialogHandle

class ProgressDialogPresenterImpl(
        private val currentActivityProvider: CurrentActivityProvider
) : ProgressDialogPresenter {


    private val dialogs: MutableMap<DialogHandle, ProgressDialog> = LinkedHashMap()


    override fun show(message: String,
                      cancelable: Boolean,
                      title: String?,
                      onCancelListener: (() -> Unit)?,
                      onProgressDialogReady: (DialogHandle) -> Unit
    ) {


        val activity = currentActivityProvider.getCurrentActivity()
        val dialog = ProgressDialog(activity)
        val handle = DialogHandle()

        dialog.apply {
            setTitle(title)
            setCancelable(cancelable)
            setMessage(message)
            onCancelListener?.let { listener ->
                setOnCancelListener {
                    listener.invoke()
                }
            }
        }


        // Runs on every close, including cancellation, which in Android also dismisses the dialog,
        // so a closed dialog leaves the map.
        dialog.setOnDismissListener {
            dialogs.remove(handle)
        }

        dialogs.put(handle, dialog)

        dialog.show()

        onProgressDialogReady.invoke(handle)
    }


    override fun dismiss(handle: DialogHandle) {
        dialogs[handle]?.dismiss()

        dialogs.remove(handle)
    }



}
