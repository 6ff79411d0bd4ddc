/*
 * Runnable that holds one map request and, when run, hands it to the fragment's
 * applyRequestWhenDataReady, which waits for a first viewpoint before searching.
 */
package unnamed;

import com.esri.explorer.applink.ExplorerMapRequest;

class DeferredRequestRunnable implements Runnable {
    private final ExplorerMapFragment owner;
    private final ExplorerMapRequest request;

    public DeferredRequestRunnable(ExplorerMapFragment owner, ExplorerMapRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.applyRequestWhenDataReady(request);
    }
}
