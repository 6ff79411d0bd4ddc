/*
 * Declares the abstract binding for the feature_popup_view_model layout. It exposes the tab strip
 * and the circular progress bar as public fields, holds the bindable FeaturePopupViewModel, and
 * leaves setViewModel to the concrete subclass. Every static inflate and bind overload resolves to
 * that one layout resource, and the overloads without a component argument pass the default
 * binding component.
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

import com.esri.apps.androidpopups.FeaturePopupViewModel;
import com.esri.apps.androidpopups.R;
import com.google.android.material.tabs.TabLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

abstract public class FeaturePopupViewModelBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CircularProgressBar view;

  /**
   * Written by the subclass's setViewModel and returned as-is by getViewModel; it is null until a
   * model is set.
   */
  @Bindable
  protected FeaturePopupViewModel mViewModel;

  protected FeaturePopupViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, CircularProgressBar view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.view = view;
  }

  public abstract void setViewModel(@Nullable FeaturePopupViewModel viewModel);

  @Nullable
  public FeaturePopupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FeaturePopupViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FeaturePopupViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeaturePopupViewModelBinding>inflateInternal(inflater, R.layout.feature_popup_view_model, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root to a
   * container itself.
   */
  @NonNull
  public static FeaturePopupViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FeaturePopupViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FeaturePopupViewModelBinding>inflateInternal(inflater, R.layout.feature_popup_view_model, null, false, component);
  }
  public static FeaturePopupViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FeaturePopupViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from feature_popup_view_model and casts it
    // to this type.
    return (FeaturePopupViewModelBinding)bind(component, view, R.layout.feature_popup_view_model);
  }
}
