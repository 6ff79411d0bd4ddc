/*
 * Declares the binding type for the cancelable_circular_progress_indicator layout, with two
 * bindable variables: a ProgressInfoViewModel and a Runnable cancel listener. Getters read the
 * protected fields while setters are left abstract for a concrete binding. Static inflate and bind
 * overloads create the binding or attach it to a view, using DataBindingUtil's default component
 * when none is given.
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

import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;
import com.esri.apps.mvvmcomponents.R;

public abstract class CancelableCircularProgressIndicatorBinding extends ViewDataBinding {
  @Bindable
  protected ProgressInfoViewModel mViewModel;

  @Bindable
  protected Runnable mCancelListener;

  protected CancelableCircularProgressIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Passes the number of observable slots through to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ProgressInfoViewModel viewModel);

  @Nullable
  public ProgressInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setCancelListener(@Nullable Runnable cancelListener);

  @Nullable
  public Runnable getCancelListener() {
    return mCancelListener;
  }

  @NonNull
  public static CancelableCircularProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload that takes a component is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CancelableCircularProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CancelableCircularProgressIndicatorBinding>inflateInternal(inflater, R.layout.cancelable_circular_progress_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static CancelableCircularProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CancelableCircularProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent view, the inflated root is returned unattached.
    return ViewDataBinding.<CancelableCircularProgressIndicatorBinding>inflateInternal(inflater, R.layout.cancelable_circular_progress_indicator, null, false, component);
  }

  public static CancelableCircularProgressIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CancelableCircularProgressIndicatorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout and casts the result to this type.
    return (CancelableCircularProgressIndicatorBinding)bind(component, view, R.layout.cancelable_circular_progress_indicator);
  }
}
