/*
 * Abstract data binding for the bottom_sheet_view_model_wrapper layout. It holds a
 * BottomSheetViewModelWrapper and four views: the bottom panel, a coordinator layout, a top spacer
 * and a main-content frame. The static inflate methods create the layout through ViewDataBinding,
 * and bind attaches to a view already inflated from it. A subclass must implement setViewModel and
 * perform the view updates.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper;

public abstract class BottomSheetViewModelWrapperBinding extends ViewDataBinding {
  /**
   * The four view fields are final and are assigned once in the constructor from the views found
   * in the layout.
   */
  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final CoordinatorLayout bottomPanelCoordinatorLayout;

  @NonNull
  public final FrameLayout bottomPanelTopSpacer;

  @NonNull
  public final FrameLayout bottomPanelWrapperMainContent;

  /**
   * Set by setViewModel implementations and returned by getViewModel; it is null before a view
   * model is set.
   */
  @Bindable
  protected BottomSheetViewModelWrapper mViewModel;

  protected BottomSheetViewModelWrapperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomPanel, CoordinatorLayout bottomPanelCoordinatorLayout,
      FrameLayout bottomPanelTopSpacer, FrameLayout bottomPanelWrapperMainContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomPanel = bottomPanel;
    this.bottomPanelCoordinatorLayout = bottomPanelCoordinatorLayout;
    this.bottomPanelTopSpacer = bottomPanelTopSpacer;
    this.bottomPanelWrapperMainContent = bottomPanelWrapperMainContent;
  }

  public abstract void setViewModel(@Nullable BottomSheetViewModelWrapper viewModel);

  @Nullable
  public BottomSheetViewModelWrapper getViewModel() {
    return mViewModel;
  }

  /**
   * The one- and three-argument forms fill in the default binding component; the deprecated forms
   * take the component explicitly.
   */
  @NonNull
  public static BottomSheetViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetViewModelWrapperBinding>inflateInternal(inflater, R.layout.bottom_sheet_view_model_wrapper, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and with attachToRoot false, so the root stays detached until the
   * caller adds it.
   */
  @NonNull
  public static BottomSheetViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetViewModelWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetViewModelWrapperBinding>inflateInternal(inflater, R.layout.bottom_sheet_view_model_wrapper, null, false, component);
  }

  /**
   * Attaches to an existing view tree inflated from bottom_sheet_view_model_wrapper instead of
   * inflating a new one.
   */
  public static BottomSheetViewModelWrapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetViewModelWrapperBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BottomSheetViewModelWrapperBinding)bind(component, view, R.layout.bottom_sheet_view_model_wrapper);
  }
}
