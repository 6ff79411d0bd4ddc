/*
 * Binds the compass overlay, inflated from the compass_view_model layout, to a CompassViewModel.
 * It exposes the layout's CompassOrnament as a field. Its static inflate and bind methods get the
 * concrete binding through ViewDataBinding and use the default binding component when none is
 * passed. setViewModel is left to the subclass, which drives the compass's rotation, visibility
 * and click from the model.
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

import com.esri.apps.mapping.CompassOrnament;
import com.esri.apps.mapping.CompassViewModel;
import com.esri.apps.mapping.R;

public abstract class CompassViewModelBinding extends ViewDataBinding {
    @NonNull
    public final CompassOrnament eafMapViewCompass;

    @Bindable
    protected CompassViewModel mViewModel;

    protected CompassViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CompassOrnament eafMapViewCompass) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafMapViewCompass = eafMapViewCompass;
    }

    /**
     * Implementations store and observe the model and schedule a rebind; null is accepted, and the
     * compass is then hidden.
     */
    public abstract void setViewModel(@Nullable CompassViewModel viewModel);

    @Nullable
    public CompassViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CompassViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so attachToRoot alone decides whether the compass layout is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompassViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<CompassViewModelBinding>inflateInternal(inflater, R.layout.compass_view_model, root, attachToRoot,
            bindingComponent);
    }

    @NonNull
    public static CompassViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompassViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the returned root to a
        // container.
        return ViewDataBinding.<CompassViewModelBinding>inflateInternal(inflater, R.layout.compass_view_model, null, false,
            bindingComponent);
    }

    public static CompassViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompassViewModelBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Binds an existing view against the compass_view_model layout id and casts the result, so
        // the view has to come from that layout.
        return (CompassViewModelBinding)bind(bindingComponent, view, R.layout.compass_view_model);
    }
}
