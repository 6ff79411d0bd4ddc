/*
 * Click listener that passes the clicked view to the held controller's onNavigationClick.
 */
package unnamed;

import android.view.View;

class SecondaryClickForwarder implements View.OnClickListener {
    private final MapViewController mapViewController;

    public SecondaryClickForwarder(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public void onClick(View view) {
        mapViewController.onNavigationClick(view);
    }
}
