/*
 * Abstract data binding for the bottom_panel_view_model layout. It holds the root FrameLayout and
 * the bound BottomPanelViewModel. Its static methods either inflate the layout or attach to a view
 * that was already inflated from it, while a subclass must implement setViewModel.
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
import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel;

public abstract class BottomPanelViewModelBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomPanel;

  /**
   * Set by setViewModel implementations and returned by getViewModel; it is null until a view
   * model is set.
   */
  @Bindable
  protected BottomPanelViewModel mViewModel;

  protected BottomPanelViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomPanel = bottomPanel;
  }

  public abstract void setViewModel(@Nullable BottomPanelViewModel viewModel);

  @Nullable
  public BottomPanelViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Fills in the default binding component; attachToRoot decides whether the inflated panel is
   * added to root.
   */
  @NonNull
  public static BottomPanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomPanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomPanelViewModelBinding>inflateInternal(inflater, R.layout.bottom_panel_view_model, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view.
   */
  @NonNull
  public static BottomPanelViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomPanelViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomPanelViewModelBinding>inflateInternal(inflater, R.layout.bottom_panel_view_model, null, false, component);
  }

  /**
   * Attaches to an existing view inflated from bottom_panel_view_model instead of inflating a new
   * one.
   */
  public static BottomPanelViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomPanelViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomPanelViewModelBinding)bind(component, view, R.layout.bottom_panel_view_model);
  }
}
