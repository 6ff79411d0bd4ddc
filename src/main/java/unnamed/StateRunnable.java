/*
 * Runnable that makes the fragment apply its on-load request when run.
 */
package unnamed;

class StateRunnable implements Runnable {
    private final ExplorerMapFragment model;

    public StateRunnable(ExplorerMapFragment model) {
        this.model = model;
    }

    @Override public void run() {
        model.applyRequestOnLoad();
    }
}
