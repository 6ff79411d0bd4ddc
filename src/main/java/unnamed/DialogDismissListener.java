/*
 * Forwards a dialog's dismiss callback to the browse controller given at construction, passing the
 * dismissed dialog to its onSettingsDismissed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BaseBrowseController browseController;

    public DialogDismissListener(BaseBrowseController baseBrowseController) {
        this.browseController = baseBrowseController;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.browseController.onSettingsDismissed(dialogInterface);
    }
}
