/*
 * Bus event posted with the activity whose pause callback ran.
 */
package com.esri.apps.legacy.events.activity;

import android.app.Activity;

public class OnActivityPauseEvent extends ActivityEvent {
    public OnActivityPauseEvent(Activity activity) {
        super(activity);
    }
}
