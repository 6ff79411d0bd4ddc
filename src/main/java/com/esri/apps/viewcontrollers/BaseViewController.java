/*
 * Gives default answers to every ViewController call except createView, and resolves the current
 * activity, context, strings and toolbar through the dependency container a navigator sets. When
 * none is set, a fresh container built on the app-wide activity provider stands in, so the
 * activity-based helpers still work; the toolbar lookup uses only a container that was actually
 * set.
 */
package com.esri.apps.viewcontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.views.ToolbarContainerView;

/**
 * Holds the dependency container and gives subclasses the activity, resources and the toolbar of
 * the container their navigator put them in.
 */
public abstract class BaseViewController implements ViewController {
    private DependencyContainer mDependencyContainer;

    @Override
    public void detachView() {
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }

    @Override
    public boolean onBackPressed() {
        // False means the press was not handled here, leaving it to whoever called.
        return false;
    }

    @Override
    public boolean onUpPressed() {
        return false;
    }

    @Override
    public void onConfigurationChange(Configuration configuration) {
    }

    /**
     * While none is set, a new container is built on each call, so nothing registered on it
     * carries over to the next call.
     */
    @Override
    public DependencyContainer getDependencyContainer() {
        // Before a navigator sets one (and in a bottom sheet, where none is set) it gives the current activity.
        return mDependencyContainer != null ? mDependencyContainer : new DependencyContainer.Builder()
                .setCurrentActivityProvider(EsriAppContextProvider.getActivityProvider()).create();
    }

    @Override
    public void setDependencyContainer(DependencyContainer dependencyContainer) {
        mDependencyContainer = dependencyContainer;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public Activity getActivity() {
        return getDependencyContainer().getCurrentActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public String getQuantityString(@PluralsRes int resId, int quantity, Object... formatArgs) {
        return getContext().getResources().getQuantityString(resId, quantity, formatArgs);
    }

    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    /**
     * @return the toolbar of the ToolbarContainerView in the dependency container, or null.
     */
    public Toolbar getToolbarFromContainer() {
        // Reads the field rather than getDependencyContainer, so a fallback container never
        // supplies a toolbar; with no container set the result is null.
        ToolbarContainerView toolbarContainerView = mDependencyContainer == null ? null
                : mDependencyContainer.get(ToolbarContainerView.class);
        return toolbarContainerView == null ? null : toolbarContainerView.getToolbar();
    }

    public MenuItem getMenuItem(int id) {
        Toolbar toolbar = getToolbarFromContainer();
        // Each step may be null, and a missing toolbar, menu or item yields null instead of an
        // exception.
        Menu menu = toolbar == null ? null : toolbar.getMenu();
        return menu == null ? null : menu.findItem(id);
    }
}
