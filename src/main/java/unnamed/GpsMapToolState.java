package unnamed;

import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedEvent;

/**
 * One node in the GpsMapTool cycle of states.
 */
public interface GpsMapToolState {
    /**
     * May be null, as the not-fixed state returns.
     */
    AutoPanMode getAutoPanMode();

    /**
     * Gets the next GpsMapToolState for the specified AutoPanModeChangedEvent.
     *
     * @param event AutoPanModeChangedEvent for which to assess the next state
     * @return null if there is no next state; otherwise the next state to switch to
     */
    GpsMapToolState nextStateFor(AutoPanModeChangedEvent event);

    /**
     * Called once the location display is running; the base implementation advances the tool to
     * the next state.
     */
    void applyTo(GpsMapTool gpsMapTool);

    /**
     * Indicates whether or not the state requires a location display.
     *
     * @return true if the state requires a location display to be started; otherwise false
     */
    boolean requiresLocationDisplay();

    int getIconResId();

    /**
     * The successor in the cycle, or null if none is set.
     */
    GpsMapToolState getNextState();
}
