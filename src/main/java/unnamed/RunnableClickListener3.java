package unnamed;

import android.content.DialogInterface;

/**
 * An OnClickListener that forwards the click together with the provided Runnable.
 */
class RunnableClickListener3 implements DialogInterface.OnClickListener {

    private final Runnable runnable;

    public RunnableClickListener3(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the runnable, the dialog and the button index on unchanged. This class adds no
        // behavior of its own.
        BaseBrowseController.dismissAndRunPositive(runnable, dialog, which);
    }
}
