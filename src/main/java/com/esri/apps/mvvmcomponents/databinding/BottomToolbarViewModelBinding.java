/*
 * Declares the binding type for the bottom_toolbar_view_model layout, which holds the bindable
 * BottomToolbarViewModel and offers static inflate and bind factories. Overloads without a
 * component argument use DataBindingUtil's default component, and setViewModel is left to the
 * concrete binding so that assigning a model triggers a rebind.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel;

public abstract class BottomToolbarViewModelBinding extends ViewDataBinding {
  @Bindable
  protected BottomToolbarViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable objects the subclass may
   * register.
   */
  protected BottomToolbarViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BottomToolbarViewModel viewModel);

  @Nullable
  public BottomToolbarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BottomToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomToolbarViewModelBinding>inflateInternal(inflater, R.layout.bottom_toolbar_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static BottomToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomToolbarViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<BottomToolbarViewModelBinding>inflateInternal(inflater, R.layout.bottom_toolbar_view_model, null, false, component);
  }

  public static BottomToolbarViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomToolbarViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout; the cast assumes the layout
    // matches.
    return (BottomToolbarViewModelBinding)bind(component, view, R.layout.bottom_toolbar_view_model);
  }
}
