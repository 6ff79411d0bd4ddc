/*
 * Starting and stopped state of the GPS tool. It needs no location display, so switching to it
 * stops the tool, and GpsMapTool never applies its null auto-pan mode.
 */
package unnamed;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode;

public class GpsNotFixedState extends BaseGpsMapToolState {
    @Override
    public int getIconResId() {
        return R.drawable.gps_not_fixed_black_87_24dp;
    }

    @Override
    public AutoPanMode getAutoPanMode() {
        return null;
    }

    @Override
    public boolean requiresLocationDisplay() {
        return false;
    }
}
