/*
 * Abstract binding for one browse list row. The row's views are handed to the constructor once and
 * kept as public final fields, so callers reach them without lookups. The row's view model sits in
 * a bindable field that a concrete subclass fills through setViewModel and turns into view state.
 */
package com.esri.apps.browse.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.browse.viewmodels.BrowseItemViewModel;

public abstract class EafBrowseItemViewModelBinding extends ViewDataBinding {
    public final android.widget.FrameLayout actions;
    public final androidx.constraintlayout.widget.ConstraintLayout browseItem;
    public final android.widget.ImageButton download;
    public final android.widget.ImageView downloaded;
    public final android.widget.ImageButton menu;
    public final android.widget.FrameLayout subtitle;
    public final android.widget.FrameLayout subtitleIndicator;
    public final android.widget.ImageView syncIndicator;
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView title;
    public final android.widget.ImageView updateAvailableIndicator;
    /**
     * Bindable, so replacing the view model can be announced as a property change; subclasses set
     * it in setViewModel.
     */
    @Bindable protected com.esri.apps.browse.viewmodels.BrowseItemViewModel mViewModel;

    /**
     * _localFieldCount tells the base binding how many observable fields it may watch; every view
     * argument is stored exactly as passed, without checks.
     */
    protected EafBrowseItemViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout actions, androidx.constraintlayout.widget.ConstraintLayout browseItem, android.widget.ImageButton download, android.widget.ImageView downloaded, android.widget.ImageButton menu, android.widget.FrameLayout subtitle, android.widget.FrameLayout subtitleIndicator, android.widget.ImageView syncIndicator, android.widget.ImageView thumbnail, android.widget.TextView title, android.widget.ImageView updateAvailableIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actions = actions;
        this.browseItem = browseItem;
        this.download = download;
        this.downloaded = downloaded;
        this.menu = menu;
        this.subtitle = subtitle;
        this.subtitleIndicator = subtitleIndicator;
        this.syncIndicator = syncIndicator;
        this.thumbnail = thumbnail;
        this.title = title;
        this.updateAvailableIndicator = updateAvailableIndicator;
    }

    public abstract void setViewModel(com.esri.apps.browse.viewmodels.BrowseItemViewModel viewModel);
}
