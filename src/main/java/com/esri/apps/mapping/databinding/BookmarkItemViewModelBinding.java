/*
 * Binds one bookmark list row, inflated from the bookmark_item_view_model layout, to a single
 * BookmarkItemViewModel. The static inflate and bind methods get a concrete binding through
 * ViewDataBinding and use the default binding component when the caller passes none. Callers then
 * hand over the model through setViewModel, and the implementing subclass pushes the model's title
 * into bookmarkTitleTextView.
 */
package com.esri.apps.mapping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mapping.R;
import com.esri.apps.mapping.bookmarks.BookmarkItemViewModel;

public abstract class BookmarkItemViewModelBinding extends ViewDataBinding {
    @NonNull
    public final TextView bookmarkTitleTextView;

    @Bindable
    protected BookmarkItemViewModel mViewModel;

    protected BookmarkItemViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView bookmarkTitleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkTitleTextView = bookmarkTitleTextView;
    }

    /**
     * Implementations store the model in mViewModel and schedule a rebind; a null model is
     * accepted.
     */
    public abstract void setViewModel(@Nullable BookmarkItemViewModel viewModel);

    @Nullable
    public BookmarkItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookmarkItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so attachToRoot alone
        // decides whether the new row is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BookmarkItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<BookmarkItemViewModelBinding>inflateInternal(inflater, R.layout.bookmark_item_view_model, root, attachToRoot,
            bindingComponent);
    }

    @NonNull
    public static BookmarkItemViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BookmarkItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Works like the root form with a null root and attachToRoot false, so the returned row is
        // not attached to any parent.
        return ViewDataBinding.<BookmarkItemViewModelBinding>inflateInternal(inflater, R.layout.bookmark_item_view_model, null, false,
            bindingComponent);
    }

    public static BookmarkItemViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BookmarkItemViewModelBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Binds a view that already exists against the row layout id, then casts the result, so
        // the view has to come from bookmark_item_view_model.
        return (BookmarkItemViewModelBinding)bind(bindingComponent, view, R.layout.bookmark_item_view_model);
    }
}
