/*
 * Abstract binding type for the empty_state_view_model layout. It exposes the layout's views as
 * final public fields and holds an EmptyStateViewModel variable that the subclass binds. Static
 * inflate and bind factories create the concrete binding from the layout id, using
 * DataBindingUtil's default component when none is given.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel;

public abstract class EmptyStateViewModelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Guideline topGuideline;

  @Bindable
  protected EmptyStateViewModel mViewModel;

  /**
   * The subclass passes the views taken from its bindings array. Because the fields are final, the
   * views are fixed for the life of the binding.
   */
  protected EmptyStateViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout coordinatorLayout, TextView emptyStateMessage, TextView emptyStateTitle,
      LinearLayout linearLayout, Guideline topGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.linearLayout = linearLayout;
    this.topGuideline = topGuideline;
  }

  /**
   * Implementations store the view model and schedule a rebind so the title and message views
   * update.
   */
  public abstract void setViewModel(@Nullable EmptyStateViewModel viewModel);

  @Nullable
  public EmptyStateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EmptyStateViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyStateViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true.
    return ViewDataBinding.<EmptyStateViewModelBinding>inflateInternal(inflater, R.layout.empty_state_view_model, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyStateViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyStateViewModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The caller adds the returned root to a hierarchy.
    return ViewDataBinding.<EmptyStateViewModelBinding>inflateInternal(inflater, R.layout.empty_state_view_model, null, false, component);
  }

  public static EmptyStateViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyStateViewModelBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (EmptyStateViewModelBinding)bind(component, view, R.layout.empty_state_view_model);
  }
}
