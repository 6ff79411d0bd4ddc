/*
 * Declares the binding type for the bar_chart_view_model layout. It holds a bindable
 * BarChartViewModel and offers inflate and bind factories that pass that layout id to
 * ViewDataBinding. The overloads without a component use DataBindingUtil's default component and
 * delegate to the deprecated overloads. The concrete setViewModel is left to a subclass.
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

import com.esri.apps.androidpopups.R;
import com.esri.apps.androidpopups.charts.BarChartViewModel;

public abstract class BarChartViewModelBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setViewModel assigns it, and getViewModel returns it as stored.
   */
  @Bindable
  protected BarChartViewModel mViewModel;

  /**
   * Unlike the attachment list binding, this one takes no view arguments, so the layout exposes no
   * view fields to callers.
   */
  protected BarChartViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BarChartViewModel viewModel);

  @Nullable
  public BarChartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BarChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BarChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BarChartViewModelBinding>inflateInternal(inflater, R.layout.bar_chart_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static BarChartViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BarChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a view that is not attached to any parent.
    return ViewDataBinding.<BarChartViewModelBinding>inflateInternal(inflater, R.layout.bar_chart_view_model, null, false, component);
  }

  public static BarChartViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BarChartViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from bar_chart_view_model.
    return (BarChartViewModelBinding)bind(component, view, R.layout.bar_chart_view_model);
  }
}
