package com.esri.explorer;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.appframework.viewcontrollers.settings.AboutPreference;

/**
 * The About entry of the settings screens. AboutPreference builds its screen with getAppVersion as the version and
 * getBuildNumber as the build number; the icon comes from the appIcon attribute.
 */
public class ExplorerAboutPreference extends AboutPreference {

    public ExplorerAboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getBuildNumber() {
        return BuildConfig.VERSION_CODE;
    }
}
