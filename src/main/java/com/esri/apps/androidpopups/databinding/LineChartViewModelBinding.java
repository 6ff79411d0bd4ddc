/*
 * Declares the abstract binding for the line_chart_view_model layout. It exposes no view fields
 * and only holds a bindable LineChartViewModel, which the concrete subclass sets through
 * setViewModel. All inflate and bind overloads resolve to that layout, and those without a
 * component argument pass the default binding component.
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
import com.esri.apps.androidpopups.charts.LineChartViewModel;

abstract public class LineChartViewModelBinding extends ViewDataBinding {
  /**
   * Null until setViewModel runs; getViewModel returns it as-is.
   */
  @Bindable
  protected LineChartViewModel mViewModel;

  protected LineChartViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable LineChartViewModel viewModel);

  @Nullable
  public LineChartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LineChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LineChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LineChartViewModelBinding>inflateInternal(inflater, R.layout.line_chart_view_model, root, attachToRoot, component);
  }
  @NonNull
  public static LineChartViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LineChartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the view with no parent and detached, so layout parameters from a container are not
    // applied.
    return ViewDataBinding.<LineChartViewModelBinding>inflateInternal(inflater, R.layout.line_chart_view_model, null, false, component);
  }
  public static LineChartViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static LineChartViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from line_chart_view_model and casts it to
    // this type.
    return (LineChartViewModelBinding)bind(component, view, R.layout.line_chart_view_model);
  }
}
