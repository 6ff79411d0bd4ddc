/*
 * Connects the settings_screen_view_model_wrapper layout to a SettingsScreenViewModelWrapper and
 * exposes the layout's bottomText view as a typed field. The inflate overloads create the view
 * tree, and bind wraps a view that was inflated earlier. The overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and delegate to the overloads that take
 * one. setViewModel is abstract, so an implementing class decides how the model reaches the views.
 */
package com.esri.apps.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.settings.R;
import com.esri.apps.settings.content.SettingsScreenViewModelWrapper;

public abstract class SettingsScreenViewModelWrapperBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomText;

  /**
   * Holds the current model returned by getViewModel. It stays null until a subclass's
   * setViewModel stores one.
   */
  @Bindable
  protected SettingsScreenViewModelWrapper mViewModel;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding reserves. bottomText must
   * already be found in the inflated tree.
   */
  protected SettingsScreenViewModelWrapperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottomText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomText = bottomText;
  }

  public abstract void setViewModel(@Nullable SettingsScreenViewModelWrapper viewModel);

  @Nullable
  public SettingsScreenViewModelWrapper getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsScreenViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SettingsScreenViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates R.layout.settings_screen_view_model_wrapper. root and attachToRoot
    // act as they do in LayoutInflater.inflate.
    return ViewDataBinding.<SettingsScreenViewModelWrapperBinding>inflateInternal(inflater, R.layout.settings_screen_view_model_wrapper, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsScreenViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SettingsScreenViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // somewhere.
    return ViewDataBinding.<SettingsScreenViewModelWrapperBinding>inflateInternal(inflater, R.layout.settings_screen_view_model_wrapper, null, false, component);
  }

  public static SettingsScreenViewModelWrapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SettingsScreenViewModelWrapperBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must come from settings_screen_view_model_wrapper for this cast to succeed. The layout
    // id selects which binding is created.
    return (SettingsScreenViewModelWrapperBinding)bind(component, view, R.layout.settings_screen_view_model_wrapper);
  }
}
