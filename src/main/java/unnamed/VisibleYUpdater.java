/*
 * Deferred task that passes its captured hidden Y and view to SlidingBanner.updateVisibleY, which
 * sets the visible Y to hidden Y minus the view's height.
 */
package unnamed;

import android.view.View;

class VisibleYUpdater implements Runnable {

    private final SlidingBanner banner;
    private final float hiddenY;
    private final View view;

    public VisibleYUpdater(SlidingBanner banner, float hiddenY, View view) {
        this.banner = banner;
        this.hiddenY = hiddenY;
        this.view = view;
    }

    @Override
    public void run() {
        banner.updateVisibleY(hiddenY, view);
    }
}
