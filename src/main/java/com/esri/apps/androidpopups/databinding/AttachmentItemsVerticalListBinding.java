/*
 * Declares the binding type for the attachment_items_vertical_list layout. It exposes that
 * layout's RecyclerView and a bindable AttachmentItemsViewModel. Its static inflate and bind
 * factories all pass that layout id to ViewDataBinding's inflateInternal or bind. The overloads
 * without a component fetch DataBindingUtil's default component and delegate to the deprecated
 * overloads that take one. The abstract setViewModel is left to a subclass, which registers the
 * model and schedules the rebind.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel;
import com.esri.apps.androidpopups.R;

public abstract class AttachmentItemsVerticalListBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel. It is null until a model is set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected AttachmentItemsViewModel mViewModel;

  @NonNull
  public final RecyclerView eafAttachmentItemsVerticalListRecyclerView;

  /**
   * The subclass passes the RecyclerView taken from the mapped layout bindings and a local field
   * count of 1, the single observed object being the view model.
   */
  protected AttachmentItemsVerticalListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView eafAttachmentItemsVerticalListRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eafAttachmentItemsVerticalListRecyclerView = eafAttachmentItemsVerticalListRecyclerView;
  }

  public abstract void setViewModel(@Nullable AttachmentItemsViewModel viewModel);

  @Nullable
  public AttachmentItemsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AttachmentItemsVerticalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AttachmentItemsVerticalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AttachmentItemsVerticalListBinding>inflateInternal(inflater, R.layout.attachment_items_vertical_list, root, attachToRoot, component);
  }

  @NonNull
  public static AttachmentItemsVerticalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AttachmentItemsVerticalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a view that is not attached to any parent, so the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<AttachmentItemsVerticalListBinding>inflateInternal(inflater, R.layout.attachment_items_vertical_list, null, false, component);
  }

  public static AttachmentItemsVerticalListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttachmentItemsVerticalListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from attachment_items_vertical_list. The
    // concrete binding type returned is decided by ViewDataBinding's bind for that layout id.
    return (AttachmentItemsVerticalListBinding)bind(component, view, R.layout.attachment_items_vertical_list);
  }
}
