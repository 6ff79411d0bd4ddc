package unnamed;

import android.content.DialogInterface;

/**
 * Runs the given runnable when the dialog is cancelled. A null runnable is allowed.
 */
class RunnableCancelListener implements DialogInterface.OnCancelListener {
    private final Runnable arg$0;

    public RunnableCancelListener(Runnable onDialogCancel) {
        arg$0 = onDialogCancel;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        TextInputDialog.onDialogCancel(arg$0, dialogInterface);
    }
}
