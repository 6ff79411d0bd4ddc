/*
 * Negative-button listener that runs an optional callback through TextInputDialog.onNegativeClick.
 * With a null runnable the click only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
    private final Runnable onCancelClick;

    public RunnableClickListener(Runnable onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TextInputDialog.onNegativeClick(onCancelClick, dialogInterface, i);
    }
}
