/*
 * Static holder, filled by init, that gives code without a context the application context and the
 * current activity. Before init, every getter returns null.
 */
package com.esri.apps.legacy;

import android.app.Activity;
import android.content.Context;

/**
 * Gives code without a context of its own the application context and the current activity.
 */
public class EsriAppContextProvider {
    private static Context sContext;
    private static CurrentActivityProvider sActivityProvider;

    public static void init(Context context, CurrentActivityProvider activityProvider) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // held statically.
        sContext = context.getApplicationContext();
        sActivityProvider = activityProvider;
    }

    public static Context getContext() {
        return sContext;
    }

    public static CurrentActivityProvider getActivityProvider() {
        return sActivityProvider;
    }

    public static Activity getActivity() {
        return sActivityProvider == null ? null : sActivityProvider.getCurrentActivity();
    }
}
