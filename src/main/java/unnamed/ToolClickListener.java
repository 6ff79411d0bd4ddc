/*
 * Click listener for the location button accessory; each click calls the held GPS tool's
 * onLocationButtonClick through the fragment's static helper.
 */
package unnamed;

import android.view.View;

class ToolClickListener implements View.OnClickListener {
    private final GpsMapTool2 gpsMapTool;

    public ToolClickListener(GpsMapTool2 gpsMapTool) {
        this.gpsMapTool = gpsMapTool;
    }

    @Override
    public void onClick(View v) {
        ExplorerMapFragment.onLocationButtonClick(gpsMapTool, v);
    }
}
