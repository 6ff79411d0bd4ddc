/*
 * Defers a portal sign-in: the URL and Boolean captured at construction are passed to the
 * controller's signInToPortal when run.
 */
package unnamed;

class ActionRunnable implements Runnable {
    private final BaseBrowseController controller;
    private final String portalUrl;
    private final Boolean flag;

    public ActionRunnable(BaseBrowseController controller, String portalUrl, Boolean flag) {
        this.controller = controller;
        this.portalUrl = portalUrl;
        this.flag = flag;
    }

    @Override public void run() {
        controller.signInToPortal(portalUrl, flag);
    }
}
