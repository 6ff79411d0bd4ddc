/*
 * Declares the abstract binding for the splash-screen indeterminate progress layout. It holds the
 * CircularProgressBar view and the bindable ProgressViewModel, while a subclass supplies
 * setViewModel and the binding work. The static inflate and bind methods are the entry points.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * twin, which inflates or binds
 * R.layout.authentication_splash_screen_indeterminate_progress_view_model.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.authenticationui.R;
import com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class AuthenticationSplashScreenIndeterminateProgressViewModelBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressBar authenticationSplashScreenIndeterminateProgressBar;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; null until a view model
   * is set.
   */
  @Bindable
  protected ProgressViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, passed straight to
   * ViewDataBinding.
   */
  protected AuthenticationSplashScreenIndeterminateProgressViewModelBinding(Object _bindingComponent,
      View _root, int _localFieldCount,
      CircularProgressBar authenticationSplashScreenIndeterminateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authenticationSplashScreenIndeterminateProgressBar = authenticationSplashScreenIndeterminateProgressBar;
  }

  public abstract void setViewModel(@Nullable ProgressViewModel viewModel);

  @Nullable
  public ProgressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root, and root may be null.
    return ViewDataBinding.<AuthenticationSplashScreenIndeterminateProgressViewModelBinding>inflateInternal(inflater, R.layout.authentication_splash_screen_indeterminate_progress_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned binding's
    // root view itself.
    return ViewDataBinding.<AuthenticationSplashScreenIndeterminateProgressViewModelBinding>inflateInternal(inflater, R.layout.authentication_splash_screen_indeterminate_progress_view_model, null, false, component);
  }

  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding bind(
      @NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthenticationSplashScreenIndeterminateProgressViewModelBinding bind(
      @NonNull View view, @Nullable Object component) {
    // Binds an already inflated view hierarchy of this layout and casts the result to this type.
    return (AuthenticationSplashScreenIndeterminateProgressViewModelBinding)bind(component, view, R.layout.authentication_splash_screen_indeterminate_progress_view_model);
  }
}
