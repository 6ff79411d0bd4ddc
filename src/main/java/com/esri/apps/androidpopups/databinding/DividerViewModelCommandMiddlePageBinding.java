/*
 * Declares the binding for a layout that shows a divider view model, exposing one child view as
 * eafCommandViewModel; subclasses supply setViewModel.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.mvvmcomponents.DividerViewModel;

public abstract class DividerViewModelCommandMiddlePageBinding extends ViewDataBinding {
    public final View eafCommandViewModel;
    @Bindable protected DividerViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields this binding can register.
     */
    protected DividerViewModelCommandMiddlePageBinding(Object _bindingComponent, View _root, int _localFieldCount, View eafCommandViewModel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafCommandViewModel = eafCommandViewModel;
    }

    public abstract void setViewModel(DividerViewModel viewModel);
}
