package com.esri.apps.legacy.application;

import android.app.Activity;
import android.app.Application;

import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Base application: keeps the current activity and hands the runtime licence to the map runtime.
 */
public abstract class BaseEsriMultiDexApplication extends Application implements CurrentActivityProvider {
    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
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
}
