package unnamed;

/**
 * Completes the start once a restored sign-in has finished.
 */
class ResumeRunnable implements Runnable {
    private final BaseBrowseController controller;

    public ResumeRunnable(BaseBrowseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onStartDelayed();
    }
}
