/*
 * Declares the abstract binding for the legacy application start layout. It exposes the layout's
 * five bound views and the bindable LegacyApplicationStartViewModel, while a subclass implements
 * setViewModel and the binding logic. The static inflate and bind overloads without a component
 * argument forward DataBindingUtil.getDefaultComponent() to the overloads that take one. Those
 * inflate or bind R.layout.legacy_application_start_view_model.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.authenticationui.LegacyApplicationStartViewModel;
import com.esri.apps.authenticationui.R;

public abstract class LegacyApplicationStartViewModelBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout appBrandViewModel;

  @NonNull
  public final FrameLayout controlsViewModel;

  @NonNull
  public final ImageView esriLogo;

  @NonNull
  public final LinearLayout guestSignIn;

  /**
   * The layout's root view; the Impl passes bindings[0] here.
   */
  @NonNull
  public final ConstraintLayout splashScreenViewModel;

  /**
   * Set by the subclass's setViewModel and returned by getViewModel; null until set.
   */
  @Bindable
  protected LegacyApplicationStartViewModel mViewModel;

  /**
   * The views arrive already cast from the mapped bindings array, and the constructor only stores
   * them.
   */
  protected LegacyApplicationStartViewModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout appBrandViewModel, FrameLayout controlsViewModel,
      ImageView esriLogo, LinearLayout guestSignIn, ConstraintLayout splashScreenViewModel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBrandViewModel = appBrandViewModel;
    this.controlsViewModel = controlsViewModel;
    this.esriLogo = esriLogo;
    this.guestSignIn = guestSignIn;
    this.splashScreenViewModel = splashScreenViewModel;
  }

  public abstract void setViewModel(@Nullable LegacyApplicationStartViewModel viewModel);

  @Nullable
  public LegacyApplicationStartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LegacyApplicationStartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LegacyApplicationStartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root, which may be null.
    return ViewDataBinding.<LegacyApplicationStartViewModelBinding>inflateInternal(inflater, R.layout.legacy_application_start_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static LegacyApplicationStartViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LegacyApplicationStartViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view itself.
    return ViewDataBinding.<LegacyApplicationStartViewModelBinding>inflateInternal(inflater, R.layout.legacy_application_start_view_model, null, false, component);
  }

  public static LegacyApplicationStartViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LegacyApplicationStartViewModelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated hierarchy of this layout and casts the result to this type.
    return (LegacyApplicationStartViewModelBinding)bind(component, view, R.layout.legacy_application_start_view_model);
  }
}
