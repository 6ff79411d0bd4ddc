/*
 * Abstract binding type for a checkable item layout: it holds the view model in a bindable field
 * and leaves setViewModel to a subclass, which CheckableViewModelBindingImpl provides.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableViewModelBinding extends ViewDataBinding {
    @Bindable protected com.esri.apps.mvvmcomponents.CheckableViewModel mViewModel;

    protected CheckableViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(com.esri.apps.mvvmcomponents.CheckableViewModel viewModel);
}
