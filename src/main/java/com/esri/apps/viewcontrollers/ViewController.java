package com.esri.apps.viewcontrollers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.apps.legacy.DependencyContainer;

/**
 * A screen: it creates its view into a container, saves its state and takes Back and Up.
 */
public interface ViewController {

    View createView(ViewGroup container, Bundle savedInstanceState);

    void detachView();

    Bundle saveState();

    /**
     * @return true when the press was handled here.
     */
    boolean onBackPressed();

    boolean onUpPressed();

    void onConfigurationChange(Configuration configuration);

    DependencyContainer getDependencyContainer();

    void setDependencyContainer(DependencyContainer dependencyContainer);

    String getTitle();

    /**
     * Told when a view controller is shown or hidden by its navigator.
     */
    interface VisibilityChangeListener {
        void onVisibilityChanging(ViewController viewController, int visibility);

        void onVisibilityChanged(ViewController viewController, int visibility);
    }
}
