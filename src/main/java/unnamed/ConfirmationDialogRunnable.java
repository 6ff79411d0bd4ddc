/*
 * Captures everything a confirmation dialog needs, namely the title, message and button label
 * resources and the action for each button, so the dialog can be shown later. Nothing is checked
 * or resolved here: run forwards the stored values unchanged to the controller.
 */
package unnamed;

/**
 * Shows the controller's confirmation dialog when run, so it can be posted to the UI thread.
 */
class ConfirmationDialogRunnable implements Runnable {
    private final BaseBrowseController controller;
    private final int titleResId;
    private final int messageResId;
    private final int positiveButtonResId;
    private final Runnable positiveAction;
    private final int negativeResId;
    private final Runnable negativeAction;

    public ConfirmationDialogRunnable(BaseBrowseController controller, int titleResId, int messageResId, int positiveButtonResId, Runnable positiveAction, int negativeResId, Runnable negativeAction) {
        this.controller = controller;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.positiveButtonResId = positiveButtonResId;
        this.positiveAction = positiveAction;
        this.negativeResId = negativeResId;
        this.negativeAction = negativeAction;
    }

    @Override
    public void run() {
        // The dialog is built only when run is called, on whatever thread runs it.
        controller.showConfirmationDialog(titleResId, messageResId, positiveButtonResId, positiveAction, negativeResId, negativeAction);
    }
}
