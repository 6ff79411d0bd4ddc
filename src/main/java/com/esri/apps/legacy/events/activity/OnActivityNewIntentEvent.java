/*
 * Bus event carrying an activity together with the new intent it received, both stored as given.
 */
package com.esri.apps.legacy.events.activity;

import android.app.Activity;
import android.content.Intent;

public class OnActivityNewIntentEvent extends ActivityEvent {
    private final Intent mIntent;

    public OnActivityNewIntentEvent(Activity activity, Intent intent) {
        super(activity);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
