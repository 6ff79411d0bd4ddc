/*
 * Declares the typed binding for the eaf_basemap_item_thumbnail_image_view layout. It exposes the
 * layout's two image views and holds the BasemapItemViewModel whose values the concrete subclass
 * pushes into them. Callers get an instance from the static inflate or bind factories, each of
 * which goes to ViewDataBinding's inflateInternal or bind with that fixed layout id, and then pass
 * it a view model through setViewModel.
 */
package com.esri.apps.basemaps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.basemaps.BasemapItemViewModel;
import com.esri.apps.basemaps.R;

public abstract class EafBasemapItemThumbnailImageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView thumbnailImageView;

  /**
   * Stored by setViewModel in the concrete binding and returned as is by getViewModel, so it is
   * null until a view model is set.
   */
  @Bindable
  protected BasemapItemViewModel mViewModel;

  protected EafBasemapItemThumbnailImageViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView thumbnail, ImageView thumbnailImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.thumbnailImageView = thumbnailImageView;
  }

  public abstract void setViewModel(@Nullable BasemapItemViewModel viewModel);

  @Nullable
  public BasemapItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EafBasemapItemThumbnailImageViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses whatever DataBindingComponent was registered as the default with DataBindingUtil, which
    // is null if none was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapItemThumbnailImageViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the root comes back detached and
    // without layout params from a parent.
    return ViewDataBinding.<EafBasemapItemThumbnailImageViewBinding>inflateInternal(
        inflater, R.layout.eaf_basemap_item_thumbnail_image_view, null, false, component);
  }

  @NonNull
  public static EafBasemapItemThumbnailImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafBasemapItemThumbnailImageViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<EafBasemapItemThumbnailImageViewBinding>inflateInternal(
        inflater, R.layout.eaf_basemap_item_thumbnail_image_view, parent, attachToParent, component);
  }

  public static EafBasemapItemThumbnailImageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EafBasemapItemThumbnailImageViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an eaf_basemap_item_thumbnail_image_view layout, since
    // that layout id is what ViewDataBinding.bind is given.
    return (EafBasemapItemThumbnailImageViewBinding)bind(component, view, R.layout.eaf_basemap_item_thumbnail_image_view);
  }
}
