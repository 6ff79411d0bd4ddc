/*
 * Connects the settings_layout layout to a UserPreferenceViewModel through typed references to one
 * image view and two text views. The inflate overloads build the view tree from
 * R.layout.settings_layout, and bind wraps a view that has already been inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the overloads that
 * take one. setViewModel is left abstract, so an implementing class decides how the model reaches
 * the views.
 */
package com.esri.apps.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.settings.R;
import com.esri.apps.settings.preferences.UserPreference;

public abstract class SettingsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primary;

  @NonNull
  public final TextView summary;

  /**
   * Holds the model returned by getViewModel. Only subclasses write it, so it stays null until
   * setViewModel runs.
   */
  @Bindable
  protected UserPreference.UserPreferenceViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve. The three views
   * arrive already located and cast by the caller.
   */
  protected SettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView primary, TextView summary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.primary = primary;
    this.summary = summary;
  }

  public abstract void setViewModel(@Nullable UserPreference.UserPreferenceViewModel viewModel);

  @Nullable
  public UserPreference.UserPreferenceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation of R.layout.settings_layout is handed to ViewDataBinding. root and attachToRoot
    // mean the same as in LayoutInflater.inflate.
    return ViewDataBinding.<SettingsLayoutBinding>inflateInternal(inflater, R.layout.settings_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is not attached to
    // anything.
    return ViewDataBinding.<SettingsLayoutBinding>inflateInternal(inflater, R.layout.settings_layout, null, false, component);
  }

  public static SettingsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SettingsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from settings_layout. The layout id is passed so the
    // binding for that layout is the one returned.
    return (SettingsLayoutBinding)bind(component, view, R.layout.settings_layout);
  }
}
