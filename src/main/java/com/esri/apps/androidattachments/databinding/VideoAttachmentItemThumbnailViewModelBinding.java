/*
 * Declares the binding type for the video thumbnail layout and exposes its frame ImageView, its
 * remoteName TextView and the bound view model. Its static inflate and bind helpers all resolve to
 * the same layout resource. The concrete subclass supplies setViewModel and the actual view
 * updates.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.R;
import com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel;

public abstract class VideoAttachmentItemThumbnailViewModelBinding extends ViewDataBinding {

  @NonNull
  public final ImageView frame;

  @NonNull
  public final TextView remoteName;

  @Bindable
  protected VideoAttachmentItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The views arrive
   * already cast from the bindings array.
   */
  protected VideoAttachmentItemThumbnailViewModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView frame, TextView remoteName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.remoteName = remoteName;
  }

  public abstract void setViewModel(@Nullable VideoAttachmentItemViewModel viewModel);

  @Nullable
  public VideoAttachmentItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is true, the inflated layout is added
   * to root.
   */
  @NonNull
  public static VideoAttachmentItemThumbnailViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoAttachmentItemThumbnailViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<VideoAttachmentItemThumbnailViewModelBinding>inflateInternal(inflater, R.layout.video_attachment_item_thumbnail_view_model, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller has to add the root view
   * somewhere itself.
   */
  @NonNull
  public static VideoAttachmentItemThumbnailViewModelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoAttachmentItemThumbnailViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VideoAttachmentItemThumbnailViewModelBinding>inflateInternal(inflater, R.layout.video_attachment_item_thumbnail_view_model, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. The cast in the component overload expects the
   * view to come from the thumbnail layout.
   */
  public static VideoAttachmentItemThumbnailViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoAttachmentItemThumbnailViewModelBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VideoAttachmentItemThumbnailViewModelBinding)bind(component, view, R.layout.video_attachment_item_thumbnail_view_model);
  }
}
