/*
 * Adapts a Kotlin callback to OnDismissListener and ignores which dialog was dismissed.
 */
package unnamed

import android.content.DialogInterface

class DismissListenerAdapter(
    private val dismissCallback: () -> Unit
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        dismissCallback.invoke()
    }
}
