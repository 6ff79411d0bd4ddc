/*
 * Runnable that calls the captured controller's signOut when run.
 */
package unnamed;

class CallbackRunnable implements Runnable {
    private final BaseBrowseController controller;

    public CallbackRunnable(BaseBrowseController controller) {
        this.controller = controller;
    }

    @Override public void run() {
        controller.signOut();
    }
}
