/*
 * Shared base for the GPS tool's states. Each holds a link to the state after it, advances along
 * that link when applied, and ignores auto-pan changes unless a subclass overrides nextStateFor.
 */
package unnamed;

import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedEvent;

public abstract class BaseGpsMapToolState implements GpsMapToolState {
    private GpsMapToolState mNextGpsMapToolState;

    public void setNextState(GpsMapToolState nextGpsMapToolState) {
        mNextGpsMapToolState = nextGpsMapToolState;
    }

    @Override
    public GpsMapToolState getNextState() {
        return mNextGpsMapToolState;
    }

    @Override
    public void applyTo(GpsMapTool gpsMapTool) {
        gpsMapTool.refreshState();
    }

    @Override
    public GpsMapToolState nextStateFor(AutoPanModeChangedEvent event) {
        return null;
    }
}
