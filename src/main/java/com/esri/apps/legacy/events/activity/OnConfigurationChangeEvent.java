/*
 * Bus event carrying the activity and the configuration it was given on a configuration change;
 * PopupMenuConfigChangeListener subscribes to it.
 */
package com.esri.apps.legacy.events.activity;

import android.app.Activity;
import android.content.res.Configuration;

public class OnConfigurationChangeEvent extends ActivityEvent {
    private final Configuration mConfiguration;

    public OnConfigurationChangeEvent(Activity activity, Configuration configuration) {
        super(activity);
        mConfiguration = configuration;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }
}
