/*
 * Dialog button listener that hands its runnable, the dialog and the pressed button to
 * BaseBrowseController.runOnConfirm.
 */
package unnamed;

import android.content.DialogInterface;

class RunnableClickListener2 implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    public RunnableClickListener2(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseBrowseController.runOnConfirm(runnable, dialog, which);
    }
}
