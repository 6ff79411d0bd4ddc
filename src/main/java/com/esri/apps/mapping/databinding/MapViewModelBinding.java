/*
 * Binds the map screen, inflated from the map_view_model layout, to a MapViewModel and exposes the
 * layout's MapView as a field. Its static inflate and bind methods get the concrete binding
 * through ViewDataBinding and use the default binding component when none is passed. setViewModel
 * is left to an implementing subclass.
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

import com.esri.apps.mapping.MapViewModel;
import com.esri.apps.mapping.R;
import com.esri.arcgisruntime.mapping.view.MapView;

public abstract class MapViewModelBinding extends ViewDataBinding {
    @NonNull
    public final MapView eafMapViewModelMapView;

    @Bindable
    protected MapViewModel mViewModel;

    protected MapViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MapView eafMapViewModelMapView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafMapViewModelMapView = eafMapViewModelMapView;
    }

    /**
     * Implementations store the given model and bind it to the map layout; null is accepted.
     */
    public abstract void setViewModel(@Nullable MapViewModel viewModel);

    @Nullable
    public MapViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static MapViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so attachToRoot alone decides whether the map layout is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MapViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return ViewDataBinding.<MapViewModelBinding>inflateInternal(inflater, R.layout.map_view_model, root, attachToRoot,
            bindingComponent);
    }

    @NonNull
    public static MapViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MapViewModelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view itself.
        return ViewDataBinding.<MapViewModelBinding>inflateInternal(inflater, R.layout.map_view_model, null, false,
            bindingComponent);
    }

    public static MapViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MapViewModelBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Binds an existing view against the map_view_model layout id and casts the result, so the
        // view has to come from that layout.
        return (MapViewModelBinding)bind(bindingComponent, view, R.layout.map_view_model);
    }
}
