package com.esri.apps.legacy;

import android.app.Activity;

/**
 * Keeps the activity that is currently in the foreground.
 */
public interface CurrentActivityProvider {
    Activity getCurrentActivity();

    void setCurrentActivity(Activity activity);
}
