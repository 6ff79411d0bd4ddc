/*
 * Declares the typed binding for the eaf_basemap_item_view_model layout. It exposes the title text
 * view and the binding of the included thumbnail layout, and both share one BasemapItemViewModel.
 * The static inflate and bind factories go to ViewDataBinding's inflateInternal or bind for that
 * layout, and the overloads without a component use the DataBindingUtil default. The concrete
 * subclass then receives the view model through setViewModel.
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

import com.esri.apps.basemaps.BasemapItemViewModel;
import com.esri.apps.basemaps.R;

public abstract class EafBasemapItemViewModelBinding extends ViewDataBinding {
  @NonNull
  public final EafBasemapItemThumbnailImageViewBinding eafBasemapItemThumbnailLayout;

  @NonNull
  public final TextView title;

  /**
   * Stored by setViewModel in the concrete binding and returned as is by getViewModel, so it is
   * null until a view model is set.
   */
  @Bindable
  protected BasemapItemViewModel mViewModel;

  protected EafBasemapItemViewModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      EafBasemapItemThumbnailImageViewBinding eafBasemapItemThumbnailLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eafBasemapItemThumbnailLayout = eafBasemapItemThumbnailLayout;
    // Marks the included thumbnail binding as contained in this one, so the library routes its
    // rebind requests through this binding.
    setContainedBinding(this.eafBasemapItemThumbnailLayout);
    this.title = title;
  }

  public abstract void setViewModel(@Nullable BasemapItemViewModel viewModel);

  @Nullable
  public BasemapItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EafBasemapItemViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the returned root is detached and the caller must add it to
    // a hierarchy.
    return ViewDataBinding.<EafBasemapItemViewModelBinding>inflateInternal(inflater, R.layout.eaf_basemap_item_view_model, null, false, component);
  }

  @NonNull
  public static EafBasemapItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapItemViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<EafBasemapItemViewModelBinding>inflateInternal(inflater, R.layout.eaf_basemap_item_view_model, parent, attachToParent, component);
  }

  public static EafBasemapItemViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EafBasemapItemViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    return (EafBasemapItemViewModelBinding)bind(component, view, R.layout.eaf_basemap_item_view_model);
  }
}
