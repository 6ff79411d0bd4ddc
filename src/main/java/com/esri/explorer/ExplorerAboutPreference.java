package com.esri.explorer;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.appframework.viewcontrollers.settings.AboutPreference;

/**
 * The About entry of the settings screens: this app's version and icon.
 */
public class ExplorerAboutPreference extends AboutPreference {

    public ExplorerAboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    @Override
    public int getAppIconResId() {
        return R.drawable.notification_small_icon;
    }
}
