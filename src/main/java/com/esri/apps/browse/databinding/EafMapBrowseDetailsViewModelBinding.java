/*
 * Declares the view handles and the view model slot for the eaf_map_browse_details_view_model
 * layout, together with the static entry points that create a binding for it. The inflate
 * overloads build a new view tree from that layout, optionally under a parent, while the bind
 * overloads attach to a view that already exists. Each overload without a component argument
 * delegates with DataBindingUtil's default component. A subclass supplies setViewModel and fills
 * the view fields through the protected constructor.
 */
package com.esri.apps.browse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.browse.R;
import com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel;

public abstract class EafMapBrowseDetailsViewModelBinding extends ViewDataBinding {
  @NonNull
  public final TextView eafDescriptionTitleTextView;

  @NonNull
  public final WebView eafDescriptionTitleWebView;

  @NonNull
  public final View eafDivider;

  @NonNull
  public final TextView eafGeneralInfoCreatedTitleTextView;

  @NonNull
  public final TextView eafGeneralInfoCreatedValueTextView;

  @NonNull
  public final TextView eafGeneralInfoModifiedTitleTextView;

  @NonNull
  public final TextView eafGeneralInfoModifiedValueTextView;

  @NonNull
  public final TextView eafGeneralInfoOwnerTitleTextView;

  @NonNull
  public final TextView eafGeneralInfoOwnerValueTextView;

  @NonNull
  public final TextView eafGeneralInfoTitleTextView;

  @NonNull
  public final View eafOpenMapDivider;

  @NonNull
  public final TextView eafSummaryTitleTextView;

  @NonNull
  public final TextView eafSummaryValueTextView;

  @NonNull
  public final Button openButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it unchanged, and it is null
   * until a model is set.
   */
  @Bindable
  protected BrowseItemDetailViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass can watch at
   * once, and each view argument is stored as is in its final field.
   */
  protected EafMapBrowseDetailsViewModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView eafDescriptionTitleTextView,
      WebView eafDescriptionTitleWebView, View eafDivider, TextView eafGeneralInfoCreatedTitleTextView,
      TextView eafGeneralInfoCreatedValueTextView, TextView eafGeneralInfoModifiedTitleTextView,
      TextView eafGeneralInfoModifiedValueTextView, TextView eafGeneralInfoOwnerTitleTextView,
      TextView eafGeneralInfoOwnerValueTextView, TextView eafGeneralInfoTitleTextView,
      View eafOpenMapDivider, TextView eafSummaryTitleTextView, TextView eafSummaryValueTextView,
      Button openButton, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eafDescriptionTitleTextView = eafDescriptionTitleTextView;
    this.eafDescriptionTitleWebView = eafDescriptionTitleWebView;
    this.eafDivider = eafDivider;
    this.eafGeneralInfoCreatedTitleTextView = eafGeneralInfoCreatedTitleTextView;
    this.eafGeneralInfoCreatedValueTextView = eafGeneralInfoCreatedValueTextView;
    this.eafGeneralInfoModifiedTitleTextView = eafGeneralInfoModifiedTitleTextView;
    this.eafGeneralInfoModifiedValueTextView = eafGeneralInfoModifiedValueTextView;
    this.eafGeneralInfoOwnerTitleTextView = eafGeneralInfoOwnerTitleTextView;
    this.eafGeneralInfoOwnerValueTextView = eafGeneralInfoOwnerValueTextView;
    this.eafGeneralInfoTitleTextView = eafGeneralInfoTitleTextView;
    this.eafOpenMapDivider = eafOpenMapDivider;
    this.eafSummaryTitleTextView = eafSummaryTitleTextView;
    this.eafSummaryValueTextView = eafSummaryValueTextView;
    this.openButton = openButton;
    this.scrollView = scrollView;
  }

  /**
   * The implementation stores the model, watches it for changes and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable BrowseItemDetailViewModel viewModel);

  @Nullable
  public BrowseItemDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The new tree is attached to root only when attachToRoot is true and root is not null.
   */
  @NonNull
  public static EafMapBrowseDetailsViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafMapBrowseDetailsViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the layout id makes the returned binding match this layout, and the component
    // argument can supply a custom binding component.
    return ViewDataBinding.<EafMapBrowseDetailsViewModelBinding>inflateInternal(inflater, R.layout.eaf_map_browse_details_view_model, root, attachToRoot, component);
  }

  /**
   * Creates a tree with no parent, for callers that add the root view themselves.
   */
  @NonNull
  public static EafMapBrowseDetailsViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EafMapBrowseDetailsViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EafMapBrowseDetailsViewModelBinding>inflateInternal(inflater, R.layout.eaf_map_browse_details_view_model, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the view is not inflated again.
   */
  public static EafMapBrowseDetailsViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EafMapBrowseDetailsViewModelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from eaf_map_browse_details_view_model.
    return (EafMapBrowseDetailsViewModelBinding)bind(component, view, R.layout.eaf_map_browse_details_view_model);
  }
}
