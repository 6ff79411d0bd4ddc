/*
 * Wraps a browse controller so that running this task calls its showDeferredDialog.
 */
package unnamed;

class DeferredDialogRunnable implements Runnable {
    private final BaseBrowseController browseController;

    public DeferredDialogRunnable(BaseBrowseController browseController) {
        this.browseController = browseController;
    }

    @Override
    public void run() {
        browseController.showDeferredDialog();
    }
}
