/*
 * Toolbar tool that shows the device location on the map and cycles through three states, one per
 * tap: not fixed with the display stopped, recenter, auto-pan off, then back to not fixed. A tap
 * calls activate. If the display is off, activate starts it asynchronously; if it is running, the
 * current state applies itself, which advances through refreshState and setCurrentState.
 * onStatusChanged finishes a start with the first advance, or deactivates if the start failed.
 * Auto-pan changes from the display go to the current state's nextStateFor, and each state change
 * is raised on getStateChangedEvent.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MenuItem;

import com.esri.appframework.R;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedEvent;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanModeChangedListener;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.DataSourceStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.LocationDisplay.DataSourceStatusChangedListener;

/**
 * The GpsMapTool allows you to display the user's current location on the map and optionally
 * set various autopan modes.
 */
public class GpsMapTool extends MapToolBase implements
        MenuItem.OnMenuItemClickListener,
        AutoPanModeChangedListener,
        DataSourceStatusChangedListener {

    private ValueAnimator mMenuItemIconAnimator;

    protected LocationDisplay mLocationDisplay;
    private RaisableEventImpl<GpsMapToolState> mGpsMapToolStateChangedEvent = new RaisableEventImpl<>();
    /**
     * Set while an asynchronous start is pending so that a second start request returns false.
     * Only stopLocationDisplay clears it.
     */
    private boolean mStartingLocationDisplay;
    /**
     * The state that deactivate returns to, set once by initState.
     */
    private GpsMapToolState mStoppedGpsMapToolState;
    protected GpsMapToolState mCurrentGpsMapToolState;

    public GpsMapTool() {
        super(R.menu.eaf_gps_tool_menu, new int[]{getMenuItemId()});

        // Build the state machine graph
        BaseGpsMapToolState notFixedState = new GpsNotFixedState();
        BaseGpsMapToolState recenterState = new GpsRecenterState();
        BaseGpsMapToolState autoPanOffState = new GpsAutoPanOffState();

        notFixedState.setNextState(recenterState);
        recenterState.setNextState(autoPanOffState);

        // Loop back around to the not-fixed state
        autoPanOffState.setNextState(notFixedState);

        // Start with the not-fixed state
        initState(notFixedState);
    }

    /**
     * Moves to the state linked after the current one. Example: from recenter this goes to
     * auto-pan off, and from auto-pan off it goes to not fixed, which stops the tool.
     */
    public void refreshState() {
        setCurrentState(mCurrentGpsMapToolState.getNextState());
    }

    @Override
    public void setMapViewController(MapViewController mapViewController) {
        super.setMapViewController(mapViewController);

        // A null controller keeps the last location display. activate needs a non-null controller
        // to have been set first.
        if (mapViewController == null) {
            return;
        }

        mLocationDisplay = mMapViewController.getLocationDisplay();
    }

    @Override
    public boolean activate() {
        boolean activated = super.activate();

        if (!activated) {
            return false;
        }

        mLocationDisplay.addAutoPanModeChangedListener(this);

        boolean started = mLocationDisplay.isStarted();
        // Tapping while the display is off only starts it and leaves the state change to
        // onStatusChanged. Tapping while it runs advances the cycle at once.
        if (!started) {
            started = startLocationDisplay();
        } else {
            mCurrentGpsMapToolState.applyTo(this);
        }

        return started;
    }

    @Override
    public void deactivate() {
        super.deactivate();

        mCurrentGpsMapToolState = mStoppedGpsMapToolState;
        raiseStateChanged();

        stopLocationDisplay();

        // Get the GPS item icon and set it back to the start
        MenuItem gpsItem = getMenuItem();
        if (gpsItem == null) {
            return;
        }

        // When deactivation comes from setCurrentState, the not-fixed state's icon then replaces
        // this one through updateIcon.
        gpsItem.setIcon(R.drawable.eaf_ic_menu_gpsoff_dark);

        mLocationDisplay.removeAutoPanModeChangedListener(this);
    }


    @Override
    public void onAddedToToolbar() {
        updateIcon();
    }

    @Override
    public void updateAvailability(MapItem mapItem) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.eaf_gps_tool_menu_item) {
            activate();
        }

        return true;
    }

    @Override
    public void onStatusChanged(DataSourceStatusChangedEvent status) {
        // Only the first status report after startAsync matters, so the listener is removed before
        // acting on it.
        mLocationDisplay.removeDataSourceStatusChangedListener(this);

        // A successful start applies the current state, normally moving from not fixed to
        // recenter.
        if (status.isStarted()) {
            mCurrentGpsMapToolState.applyTo(this);
        } else {
            deactivate();
        }
    }

    public Event<GpsMapToolState> getStateChangedEvent() {
        return mGpsMapToolStateChangedEvent.getReadOnlyEvent();
    }

    public void raiseStateChanged() {
        mGpsMapToolStateChangedEvent.raise(this, mCurrentGpsMapToolState);
    }

    /**
     * Subclasses can pass a different starting state, which also becomes the state deactivate
     * restores.
     */
    protected void initState(GpsMapToolState initialState) {
        mStoppedGpsMapToolState = initialState;
        mCurrentGpsMapToolState = mStoppedGpsMapToolState;
    }

    private void applyAutoPanMode() {
        // Only reached for states that require the display, so the not-fixed state's null mode is
        // never set here.
        AutoPanMode autoPanMode = mCurrentGpsMapToolState.getAutoPanMode();
        mLocationDisplay.setAutoPanMode(autoPanMode);

        updateIcon();
    }

    private MenuItem getMenuItem() {
        return mMapViewController.getMenuItem(getMenuItemId());
    }

    private static int getMenuItemId() {
        return R.id.eaf_gps_tool_menu_item;
    }

    private void updateIcon() {
        // Set the GPS item icon to match the current state
        MenuItem gpsItem = getMenuItem();
        if (gpsItem == null) {
            return;
        }

        gpsItem.setIcon(mCurrentGpsMapToolState.getIconResId());
    }

    /**
     * A state that needs no display is not stored; it stops the tool. If the display is not
     * running, it is started and the requested state is dropped, and onStatusChanged later
     * advances from the current state.
     */
    protected void setCurrentState(GpsMapToolState nextState) {
        if (nextState == null) {
            return;
        }

        boolean requiresDisplay = nextState.requiresLocationDisplay();

        if (!requiresDisplay) {
            deactivate();
            updateIcon();
            return;
        }

        // Start the location display if needed; otherwise apply the new state and raise changed
        if (!mLocationDisplay.isStarted()) {
            startLocationDisplay();
        } else {
            // Subscribers hear of the new state before its auto-pan mode and icon are applied.
            mCurrentGpsMapToolState = nextState;

            raiseStateChanged();

            applyAutoPanMode();
        }
    }

    private boolean startLocationDisplay() {
        // Returns false when the display already runs or a start is pending.
        if (mLocationDisplay.isStarted() || mStartingLocationDisplay) {
            return false;
        }

        mStartingLocationDisplay = true;

        // The status listener is attached before startAsync so that the start result cannot be
        // missed.
        mLocationDisplay.addDataSourceStatusChangedListener(this);
        mLocationDisplay.startAsync();

        return true;
    }

    private void stopLocationDisplay() {
        mStartingLocationDisplay = false;

        mLocationDisplay.removeDataSourceStatusChangedListener(this);
        mLocationDisplay.stop();
    }

    @Override
    public void onAutoPanModeChanged(AutoPanModeChangedEvent autoPanModeChangedEvent) {
        // Only the recenter state returns a state here, and only for a change to OFF. Every other
        // state returns null, and the event is ignored.
        GpsMapToolState nextState = mCurrentGpsMapToolState.nextStateFor(autoPanModeChangedEvent);

        if (nextState != null) {
            setCurrentState(nextState);
        }
    }
}
