/*
 * Cancel listener that runs an optional callback through TextInputDialog.onDialogCancel. A null
 * runnable does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class RunnableCancelListener implements DialogInterface.OnCancelListener {
    private final Runnable onDialogCancel;

    public RunnableCancelListener(Runnable onDialogCancel) {
        this.onDialogCancel = onDialogCancel;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        TextInputDialog.onDialogCancel(onDialogCancel, dialogInterface);
    }
}
