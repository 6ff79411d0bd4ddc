/*
 * Abstract binding type for the empty_16dp_divider_view_model layout. It holds a DividerViewModel
 * variable and offers static factories. Every inflate overload ends in inflateInternal with that
 * layout id, and bind wraps a view that is already inflated. The overloads that take no component
 * pass DataBindingUtil's default component.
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

import com.esri.apps.mvvmcomponents.DividerViewModel;
import com.esri.apps.mvvmcomponents.R;

public abstract class Empty16dpDividerViewModelBinding extends ViewDataBinding {
  @Bindable
  protected DividerViewModel mViewModel;

  protected Empty16dpDividerViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable DividerViewModel viewModel);

  @Nullable
  public DividerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static Empty16dpDividerViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Empty16dpDividerViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding for
    // the new views.
    return ViewDataBinding.<Empty16dpDividerViewModelBinding>inflateInternal(inflater,
        R.layout.empty_16dp_divider_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static Empty16dpDividerViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Empty16dpDividerViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<Empty16dpDividerViewModelBinding>inflateInternal(inflater, R.layout.empty_16dp_divider_view_model, null, false, component);
  }

  public static Empty16dpDividerViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Empty16dpDividerViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from this layout and casts it to this type.
    return (Empty16dpDividerViewModelBinding)bind(component, view, R.layout.empty_16dp_divider_view_model);
  }
}
