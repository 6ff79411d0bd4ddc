/*
 * Gives typed access to the scrollable-content toolbar wrapper layout. Its divider, main-content
 * frame and toolbar-container frame are kept as final fields, and the bound
 * ToolbarViewModelWrapper sits in mViewModel. Instances come from inflate or bind. Each overload
 * without a component fills in DataBindingUtil's default component and forwards to a deprecated
 * overload, which calls inflateInternal or bind against the one layout resource. Assigning the
 * view model is left to the concrete subclass, which writes mViewModel and requests a rebind.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.wrappers.ToolbarViewModelWrapper;

public abstract class ScrollableContentToolbarViewModelWrapperBinding extends ViewDataBinding {
  @NonNull
  public final View scrollableContentDivider;

  @NonNull
  public final FrameLayout scrollableContentMainContent;

  @NonNull
  public final FrameLayout scrollableContentToolbarContainer;

  /**
   * Written only by the subclass's setViewModel, so getViewModel returns null until a model has
   * been set.
   */
  @Bindable
  protected ToolbarViewModelWrapper mViewModel;

  /**
   * The subclass looks up the three views in the inflated hierarchy and passes them in. The local
   * field count tells the base class how many observable objects to track.
   */
  protected ScrollableContentToolbarViewModelWrapperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View scrollableContentDivider, FrameLayout scrollableContentMainContent,
      FrameLayout scrollableContentToolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollableContentDivider = scrollableContentDivider;
    this.scrollableContentMainContent = scrollableContentMainContent;
    this.scrollableContentToolbarContainer = scrollableContentToolbarContainer;
  }

  public abstract void setViewModel(@Nullable ToolbarViewModelWrapper viewModel);

  @Nullable
  public ToolbarViewModelWrapper getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScrollableContentToolbarViewModelWrapperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static ScrollableContentToolbarViewModelWrapperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned root view
    // is not added to it.
    return ViewDataBinding.<ScrollableContentToolbarViewModelWrapperBinding>inflateInternal(inflater, R.layout.scrollable_content_toolbar_view_model_wrapper, root, attachToRoot, component);
  }

  @NonNull
  public static ScrollableContentToolbarViewModelWrapperBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static ScrollableContentToolbarViewModelWrapperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and false, so the view gets no parent layout parameters until
    // the caller attaches it.
    return ViewDataBinding.<ScrollableContentToolbarViewModelWrapperBinding>inflateInternal(inflater, R.layout.scrollable_content_toolbar_view_model_wrapper, null, false, component);
  }

  public static ScrollableContentToolbarViewModelWrapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static ScrollableContentToolbarViewModelWrapperBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ScrollableContentToolbarViewModelWrapperBinding)bind(component, view, R.layout.scrollable_content_toolbar_view_model_wrapper);
  }
}
