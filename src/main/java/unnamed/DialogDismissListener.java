package unnamed;

import android.content.DialogInterface;

/**
 * Forwards the dismissal, with its dialog, to the controller's onSettingsDismissed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BaseBrowseController arg$0;

    public DialogDismissListener(BaseBrowseController baseBrowseController) {
        this.arg$0 = baseBrowseController;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.arg$0.onSettingsDismissed(dialogInterface);
    }
}
