package unnamed;

import android.view.View;

/**
 * Click listener for the location accessory. It forwards to onLocationButtonClick.
 */
class ToolClickListener implements View.OnClickListener {
    private final GpsMapTool2 locationDisplay;

    public ToolClickListener(GpsMapTool2 locationDisplay) {
        this.locationDisplay = locationDisplay;
    }

    @Override
    public void onClick(View v) {
        ExplorerMapFragment.onLocationButtonClick(locationDisplay, v);
    }
}
