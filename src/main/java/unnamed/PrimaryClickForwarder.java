/*
 * Click listener that passes the clicked view to the held controller's resetMapViewport.
 */
package unnamed;

import android.view.View;

class PrimaryClickForwarder implements View.OnClickListener {
    private final MapViewController mapViewController;

    public PrimaryClickForwarder(MapViewController c) {
        mapViewController = c;
    }

    @Override
    public void onClick(View view) {
        mapViewController.resetMapViewport(view);
    }
}
