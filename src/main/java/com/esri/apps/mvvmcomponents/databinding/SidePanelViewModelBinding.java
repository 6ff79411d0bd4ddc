/*
 * Gives typed access to the side-panel layout and holds the bound SidePanelViewModel; unlike the
 * scrollable-content binding it exposes no child views as fields. The inflate and bind overloads
 * without a component fill in DataBindingUtil's default one. They then forward to deprecated
 * overloads that inflate or bind the side_panel_view_model layout. The concrete subclass
 * implements setViewModel, storing the model in mViewModel and requesting a rebind.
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
import com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel;

public abstract class SidePanelViewModelBinding extends ViewDataBinding {
  /**
   * Null until the subclass's setViewModel stores a model; getViewModel returns it as it stands.
   */
  @Bindable
  protected SidePanelViewModel mViewModel;

  protected SidePanelViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SidePanelViewModel viewModel);

  @Nullable
  public SidePanelViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SidePanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot false, root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)}
   */
  @Deprecated
  @NonNull
  public static SidePanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SidePanelViewModelBinding>inflateInternal(inflater, R.layout.side_panel_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static SidePanelViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater inflater)}
   */
  @Deprecated
  @NonNull
  public static SidePanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view has no parent layout parameters until the caller
    // attaches it.
    return ViewDataBinding.<SidePanelViewModelBinding>inflateInternal(inflater, R.layout.side_panel_view_model, null, false, component);
  }

  public static SidePanelViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View view)}
   */
  @Deprecated
  public static SidePanelViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    return (SidePanelViewModelBinding)bind(component, view, R.layout.side_panel_view_model);
  }
}
