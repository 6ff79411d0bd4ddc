package com.esri.apps.legacy.events.activity;

import android.app.Activity;

/**
 * An activity lifecycle callback, reposted on the app-wide bus.
 */
public abstract class ActivityEvent {
    private final Activity mActivity;

    protected ActivityEvent(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
