/*
 * GPS tool state that keeps the location display running in recenter mode. It is the only state
 * that reacts to auto-pan change events.
 */
package unnamed;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedEvent;

public class GpsRecenterState extends BaseGpsMapToolState {
    @Override
    public AutoPanMode getAutoPanMode() {
        return AutoPanMode.RECENTER;
    }

    @Override
    public int getIconResId() {
        return R.drawable.gps_fixed_black_87_24dp;
    }

    @Override
    public GpsMapToolState nextStateFor(AutoPanModeChangedEvent event) {
        // In the recenter state, only a change back to off moves to the next state
        if (event.getAutoPanMode() == AutoPanMode.OFF) {
            // Returns the linked state, auto-pan off in GpsMapTool's cycle, so the tool's state
            // and icon follow the display's own switch to OFF.
            return getNextState();
        }

        return null;
    }

    @Override
    public boolean requiresLocationDisplay() {
        return true;
    }
}
