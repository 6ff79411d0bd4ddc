/*
 * Suspends the caller while a rename prompt is shown, then resumes with the entered name or null.
 * The dialog checks input with FileNameValidator.
 */
package unnamed

import android.app.Activity
import com.esri.appframework.R as FrameworkR
import com.esri.apps.legacy.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object RenameDialog {
    suspend fun showRenameDialog(
        currentName: String?,
        getActivity: suspend () -> Activity
    ): String? {
        // suspendCoroutine bridges the dialog's callbacks. The dialog is launched on
        // Dispatchers.Main, where getActivity may itself suspend before the prompt appears.
        return suspendCoroutine { continuation ->
            GlobalScope.launch(Dispatchers.Main) {
                val activity = getActivity()

                TextInputDialog.showTextInputDialogWithValidator(activity,
                    FrameworkR.string.attachment_rename_dialog_title, 0,
                    FrameworkR.string.attachment_rename_dialog_button,
                    FrameworkR.string.eaf_cancel, currentName,
                    FrameworkR.string.attachment_rename_dialog_hint,
                    Consumer<String> { resultName -> continuation.resume(resultName) },
                    FileNameValidator, true, Runnable {
                        // Both Runnable callbacks resume with null, so the caller sees either one
                        // as no new name.
                        continuation.resume(null)
                    }, Runnable {
                        continuation.resume(null)
                    })
            }
        }
    }
}
