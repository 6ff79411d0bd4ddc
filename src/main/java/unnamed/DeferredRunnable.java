package unnamed;

/**
 * Runnable that hands the given Runnable to the browse controller.
 */
class DeferredRunnable implements Runnable {
    private final BaseBrowseController browseController;
    private final Runnable runnable;

    public DeferredRunnable(BaseBrowseController browseController, Runnable runnable) {
        this.browseController = browseController;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The wrapped runnable is not called here. It is handed to closeMapAndRun instead.
        browseController.closeMapAndRun(runnable);
    }
}
