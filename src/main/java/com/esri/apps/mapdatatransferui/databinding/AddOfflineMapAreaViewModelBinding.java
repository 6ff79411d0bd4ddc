/*
 * Holds typed references to the views of the add offline map area screen and to the
 * AddOfflineMapAreaViewModel bound to them. A subclass passes every view to the constructor, which
 * stores each in a public final field so callers reach the views without lookups. Because
 * setViewModel is abstract, each subclass must supply how the model is bound; this class keeps no
 * binding logic of its own.
 */
package com.esri.apps.mapdatatransferui.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AddOfflineMapAreaViewModelBinding extends ViewDataBinding {
    public final android.widget.TextView areaNameTitle;
    public final fr.castorflex.android.circularprogressbar.CircularProgressBar authenticationSplashScreenIndeterminateProgressBar;
    public final android.widget.FrameLayout bottomPanel;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout bottomPanelCoordinatorLayout;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton gpsFab;
    public final android.widget.LinearLayout header;
    public final android.widget.TextView levelOfDetailLabel;
    public final android.widget.TextView levelOfDetailTitle;
    public final android.widget.LinearLayout levelOfDetailViewgroup;
    public final android.widget.FrameLayout mapView;
    public final android.widget.LinearLayout nameLodPanel;
    public final android.view.View toolbarDivider;
    /**
     * The model last given to setViewModel; null until one is set, and marked Bindable so bindings
     * can observe it.
     */
    @Bindable protected com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel mViewModel;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observable slots to
     * track; each view argument is stored unchanged in its field.
     */
    protected AddOfflineMapAreaViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView areaNameTitle, fr.castorflex.android.circularprogressbar.CircularProgressBar authenticationSplashScreenIndeterminateProgressBar, android.widget.FrameLayout bottomPanel, androidx.coordinatorlayout.widget.CoordinatorLayout bottomPanelCoordinatorLayout, com.google.android.material.floatingactionbutton.FloatingActionButton gpsFab, android.widget.LinearLayout header, android.widget.TextView levelOfDetailLabel, android.widget.TextView levelOfDetailTitle, android.widget.LinearLayout levelOfDetailViewgroup, android.widget.FrameLayout mapView, android.widget.LinearLayout nameLodPanel, android.view.View toolbarDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaNameTitle = areaNameTitle;
        this.authenticationSplashScreenIndeterminateProgressBar = authenticationSplashScreenIndeterminateProgressBar;
        this.bottomPanel = bottomPanel;
        this.bottomPanelCoordinatorLayout = bottomPanelCoordinatorLayout;
        this.gpsFab = gpsFab;
        this.header = header;
        this.levelOfDetailLabel = levelOfDetailLabel;
        this.levelOfDetailTitle = levelOfDetailTitle;
        this.levelOfDetailViewgroup = levelOfDetailViewgroup;
        this.mapView = mapView;
        this.nameLodPanel = nameLodPanel;
        this.toolbarDivider = toolbarDivider;
    }

    /**
     * Each subclass decides how the model is registered and when the views are rebound.
     */
    public abstract void setViewModel(com.esri.apps.mapdatatransferui.AddOfflineMapAreaViewModel viewModel);
}
