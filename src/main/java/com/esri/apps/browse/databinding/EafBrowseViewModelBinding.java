/*
 * Abstract binding for the browse screen. It keeps the layout's item list, pull-to-refresh
 * container, divider, guideline and toolbar container as public final fields for direct use. It
 * also holds a bindable browse view model that concrete subclasses set through setViewModel.
 */
package com.esri.apps.browse.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EafBrowseViewModelBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView browseItemRecyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout browseSwipeRefreshLayout;
    public final android.view.View eafDivider;
    public final androidx.constraintlayout.widget.Guideline middleGuideline;
    public final android.widget.FrameLayout toolbarContainer;
    @Bindable protected com.esri.apps.browse.viewmodels.BrowseViewModel mViewModel;

    /**
     * Each view is stored exactly as passed; _localFieldCount tells the base binding how many
     * observable fields it may watch.
     */
    protected EafBrowseViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView browseItemRecyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout browseSwipeRefreshLayout, android.view.View eafDivider, androidx.constraintlayout.widget.Guideline middleGuideline, android.widget.FrameLayout toolbarContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.browseItemRecyclerView = browseItemRecyclerView;
        this.browseSwipeRefreshLayout = browseSwipeRefreshLayout;
        this.eafDivider = eafDivider;
        this.middleGuideline = middleGuideline;
        this.toolbarContainer = toolbarContainer;
    }

    public abstract void setViewModel(com.esri.apps.browse.viewmodels.BrowseViewModel viewModel);
}
