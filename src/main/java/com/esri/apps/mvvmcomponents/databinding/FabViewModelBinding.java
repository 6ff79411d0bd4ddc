/*
 * Abstract binding type for the fab_view_model layout. It exposes that layout's
 * FloatingActionButton as a final public field and holds a FabViewModel variable that the subclass
 * binds. Every inflate overload ends in inflateInternal with the layout id. The overloads without
 * a component pass DataBindingUtil's default component, and bind wraps a view that is already
 * inflated.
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
import com.esri.apps.mvvmcomponents.fab.FabViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabViewModelBinding extends ViewDataBinding {
  /**
   * Fixed at construction from the view the subclass passes in.
   */
  @NonNull
  public final FloatingActionButton floatingActionButton;

  @Bindable
  protected FabViewModel mViewModel;

  protected FabViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton floatingActionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingActionButton = floatingActionButton;
  }

  public abstract void setViewModel(@Nullable FabViewModel viewModel);

  @Nullable
  public FabViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FabViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FabViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FabViewModelBinding>inflateInternal(inflater, R.layout.fab_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static FabViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FabViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The caller adds the returned root to a hierarchy.
    return ViewDataBinding.<FabViewModelBinding>inflateInternal(inflater, R.layout.fab_view_model, null, false, component);
  }

  public static FabViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FabViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from this layout and casts it to this type.
    return (FabViewModelBinding)bind(component, view, R.layout.fab_view_model);
  }
}
