/*
 * Bus event posted with the activity whose resume callback ran.
 */
package com.esri.apps.legacy.events.activity;

import android.app.Activity;

public class OnActivityResumeEvent extends ActivityEvent {
    public OnActivityResumeEvent(Activity activity) {
        super(activity);
    }
}
