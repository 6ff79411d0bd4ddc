/*
 * GPS tool state that keeps the location display running with auto-pan OFF. It inherits the base
 * nextStateFor, so auto-pan change events never move it to another state.
 */
package unnamed;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode;

public class GpsAutoPanOffState extends BaseGpsMapToolState {
    @Override
    public AutoPanMode getAutoPanMode() {
        return AutoPanMode.OFF;
    }

    @Override
    public int getIconResId() {
        return R.drawable.gps_autopan_off_black_87_24dp;
    }

    @Override
    public boolean requiresLocationDisplay() {
        return true;
    }
}
