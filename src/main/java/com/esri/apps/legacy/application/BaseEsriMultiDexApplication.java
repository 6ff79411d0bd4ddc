/*
 * Application base that acts as its own current-activity provider. At start it sets up the static
 * context holder and the map runtime licence. It also owns the activity dependency registry and
 * restarts the app from its launch activity when an activity finds a dependency missing.
 */
package com.esri.apps.legacy.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.esri.apps.androidcore.activities.ActivityDependencyRegistry;
import com.esri.apps.androidcore.application.EsriApplication;
import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Base application: keeps the current activity and hands the runtime licence to the map runtime.
 */
public abstract class BaseEsriMultiDexApplication extends Application implements CurrentActivityProvider, EsriApplication {
    private final ActivityDependencyRegistry mActivityDependencyRegistry = new ActivityDependencyRegistry();
    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the licence call, so any code that reaches for the static context or
        // activity provider finds them. The application serves as both.
        EsriAppContextProvider.init(this, this);
        ArcGISRuntimeEnvironment.setLicense(getArcGISRuntimeLicense());
    }

    /**
     * @return the licence string for the map runtime
     */
    protected abstract String getArcGISRuntimeLicense();

    @Override
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public ActivityDependencyRegistry getActivityDependencyRegistry() {
        return mActivityDependencyRegistry;
    }

    /** Starts the app anew from its launch activity. */
    @Override
    public void onActivityMissingDependency() {
        // Null when the package has no launch activity, in which case nothing starts.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
            // drops the existing activities, so the app begins again from its entry.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void onStartAppEntryActivity() {
    }
}
