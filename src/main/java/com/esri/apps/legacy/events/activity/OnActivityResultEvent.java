/*
 * Bus event carrying an activity's result callback: the request code, result code and returned
 * intent, stored as given.
 */
package com.esri.apps.legacy.events.activity;

import android.app.Activity;
import android.content.Intent;

public class OnActivityResultEvent extends ActivityEvent {
    private final int mRequestCode;
    private final int mResultCode;
    private final Intent mData;

    public OnActivityResultEvent(Activity activity, int requestCode, int resultCode, Intent data) {
        super(activity);
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;
    }

    /**
     * The code the activity passed when it started the request, used to match the result to its
     * request.
     */
    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
