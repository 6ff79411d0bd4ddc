/*
 * Receives activity pause and resume events through Otto @Subscribe handlers and passes each event
 * unchanged to the held MapViewController's matching method.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.esri.apps.legacy.BusListener;
import com.esri.apps.legacy.events.activity.OnActivityPauseEvent;
import com.esri.apps.legacy.events.activity.OnActivityResumeEvent;
import com.squareup.otto.Subscribe;

/**
 * Simple class that forwards Android Activity event state to MapViewController.
 */
public class ActivityEventForwarder extends BusListener {

    /**
     * Set once at construction, so every event goes to this same controller.
     */
    @NonNull private final MapViewController mMapViewController;

    public ActivityEventForwarder(@NonNull MapViewController mapViewController) {
        mMapViewController = mapViewController;
    }

    @Subscribe
    public void onActivityPause(OnActivityPauseEvent event) {
        mMapViewController.onActivityPause(event);
    }

    @Subscribe
    public void onActivityResume(OnActivityResumeEvent event) {
        mMapViewController.onActivityResume(event);
    }
}
