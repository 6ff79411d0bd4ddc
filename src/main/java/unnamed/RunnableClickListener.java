package unnamed;

import android.content.DialogInterface;

/**
 * Negative-button listener. It runs the given runnable, which may be null.
 */
class RunnableClickListener implements DialogInterface.OnClickListener {
    private final Runnable arg$0;

    public RunnableClickListener(Runnable onCancelClick) {
        arg$0 = onCancelClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TextInputDialog.onNegativeClick(arg$0, dialogInterface, i);
    }
}
