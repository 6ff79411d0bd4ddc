/*
 * Declares the views and the view model variable shared by bindings of the
 * feature_popup_video_attachment_list_item layout, and leaves setViewModel to a concrete subclass.
 * The static inflate and bind methods create a binding, or attach one to an existing view, through
 * the data binding library. The overloads without a component use DataBindingUtil's default
 * component and delegate to the deprecated overloads that take one. The view fields are final and
 * set once in the constructor.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel;
import com.esri.apps.androidpopups.R;

public abstract class FeaturePopupVideoAttachmentListItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame;

  @NonNull
  public final FrameLayout eafFeaturePopupAttachmentListItemIcon;

  @NonNull
  public final TextView eafFeaturePopupAttachmentListItemSize;

  @NonNull
  public final TextView eafFeaturePopupAttachmentListItemTitle;

  @NonNull
  public final ConstraintLayout rootView;

  @Bindable
  protected VideoAttachmentItemViewModel mViewModel;

  protected FeaturePopupVideoAttachmentListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout eafFeaturePopupAttachmentListItemDownloadFrame,
      FrameLayout eafFeaturePopupAttachmentListItemIcon, TextView eafFeaturePopupAttachmentListItemSize,
      TextView eafFeaturePopupAttachmentListItemTitle, ConstraintLayout rootView) {
    // _localFieldCount is the number of observable slots that the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.eafFeaturePopupAttachmentListItemDownloadFrame = eafFeaturePopupAttachmentListItemDownloadFrame;
    this.eafFeaturePopupAttachmentListItemIcon = eafFeaturePopupAttachmentListItemIcon;
    this.eafFeaturePopupAttachmentListItemSize = eafFeaturePopupAttachmentListItemSize;
    this.eafFeaturePopupAttachmentListItemTitle = eafFeaturePopupAttachmentListItemTitle;
    this.rootView = rootView;
  }

  public abstract void setViewModel(@Nullable VideoAttachmentItemViewModel viewModel);

  @Nullable
  public VideoAttachmentItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FeaturePopupVideoAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the overload that takes an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeaturePopupVideoAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which binding class to create for the inflated view.
    return ViewDataBinding.<FeaturePopupVideoAttachmentListItemBinding>inflateInternal(inflater, R.layout.feature_popup_video_attachment_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FeaturePopupVideoAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeaturePopupVideoAttachmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FeaturePopupVideoAttachmentListItemBinding>inflateInternal(inflater, R.layout.feature_popup_video_attachment_list_item, null, false, component);
  }

  public static FeaturePopupVideoAttachmentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeaturePopupVideoAttachmentListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an already inflated view of this layout; the cast relies on the
    // library returning the binding type registered for that layout id.
    return (FeaturePopupVideoAttachmentListItemBinding)bind(component, view, R.layout.feature_popup_video_attachment_list_item);
  }
}
