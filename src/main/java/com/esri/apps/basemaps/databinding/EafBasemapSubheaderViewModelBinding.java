/*
 * Declares the typed binding for the eaf_basemap_subheader_view_model layout. It exposes the
 * basemapSubheader text view and holds a BasemapSubheaderViewModel set through the abstract
 * setViewModel. The static factories inflate or bind that fixed layout through ViewDataBinding,
 * using the DataBindingUtil default component unless one is passed in.
 */
package com.esri.apps.basemaps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.basemaps.BasemapSubheaderViewModel;
import com.esri.apps.basemaps.R;

public abstract class EafBasemapSubheaderViewModelBinding extends ViewDataBinding {
  @NonNull
  public final TextView basemapSubheader;

  /**
   * Stored by setViewModel in a concrete subclass and returned as is by getViewModel, so it is
   * null until a view model is set.
   */
  @Bindable
  protected BasemapSubheaderViewModel mViewModel;

  protected EafBasemapSubheaderViewModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView basemapSubheader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basemapSubheader = basemapSubheader;
  }

  public abstract void setViewModel(@Nullable BasemapSubheaderViewModel viewModel);

  @Nullable
  public BasemapSubheaderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EafBasemapSubheaderViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapSubheaderViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and attachToParent false, so the root comes back detached and
    // without parent layout params.
    return ViewDataBinding.<EafBasemapSubheaderViewModelBinding>inflateInternal(inflater, R.layout.eaf_basemap_subheader_view_model, null, false, component);
  }

  @NonNull
  public static EafBasemapSubheaderViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapSubheaderViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent supplies layout params even when attachToParent is false; when it is true, the
    // inflated root is also added to parent.
    return ViewDataBinding.<EafBasemapSubheaderViewModelBinding>inflateInternal(inflater, R.layout.eaf_basemap_subheader_view_model, parent, attachToParent, component);
  }

  public static EafBasemapSubheaderViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EafBasemapSubheaderViewModelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an eaf_basemap_subheader_view_model layout, since that
    // layout id is what ViewDataBinding.bind is given.
    return (EafBasemapSubheaderViewModelBinding)bind(component, view, R.layout.eaf_basemap_subheader_view_model);
  }
}
