/*
 * Abstract binding type for a spinner layout. A subclass constructor hands in the
 * AppCompatSpinner, which is exposed as a public final field, and the SpinnerViewModel sits in a
 * bindable field whose setter subclasses provide.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EafSpinnerViewModelBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatSpinner eafSpinnerViewModelSpinner;
    @Bindable protected com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel mViewModel;

    protected EafSpinnerViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatSpinner eafSpinnerViewModelSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafSpinnerViewModelSpinner = eafSpinnerViewModelSpinner;
    }

    public abstract void setViewModel(com.esri.apps.mvvmcomponents.spinner.SpinnerViewModel viewModel);
}
