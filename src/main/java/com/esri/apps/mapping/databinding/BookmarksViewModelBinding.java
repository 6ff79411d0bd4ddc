/*
 * Binds the bookmarks screen, inflated from the bookmarks_view_model layout, to a
 * BookmarksViewModel. It exposes the layout's RecyclerView and divider view as fields. Its static
 * inflate and bind methods get the concrete binding through ViewDataBinding and use the default
 * binding component when none is passed. setViewModel is left to the subclass, which feeds the
 * model's bookmark list and scroll position into the RecyclerView.
 */
package com.esri.apps.mapping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.mapping.R;
import com.esri.apps.mapping.bookmarks.BookmarksViewModel;

public abstract class BookmarksViewModelBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView bookmarksRecyclerView;
    @NonNull
    public final View eafDivider;

    @Bindable
    protected BookmarksViewModel mViewModel;

    protected BookmarksViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView bookmarksRecyclerView, View eafDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarksRecyclerView = bookmarksRecyclerView;
        this.eafDivider = eafDivider;
    }

    /**
     * Implementations store the model, listen to it and schedule a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable BookmarksViewModel viewModel);

    @Nullable
    public BookmarksViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookmarksViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so attachToRoot alone decides whether the screen is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BookmarksViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<BookmarksViewModelBinding>inflateInternal(inflater, R.layout.bookmarks_view_model, root, attachToRoot,
            bindingComponent);
    }

    @NonNull
    public static BookmarksViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BookmarksViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return ViewDataBinding.<BookmarksViewModelBinding>inflateInternal(inflater, R.layout.bookmarks_view_model, null, false,
            bindingComponent);
    }

    public static BookmarksViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BookmarksViewModelBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Binds an existing view against the bookmarks_view_model layout id and casts the result,
        // so the view has to come from that layout.
        return (BookmarksViewModelBinding)bind(bindingComponent, view, R.layout.bookmarks_view_model);
    }
}
