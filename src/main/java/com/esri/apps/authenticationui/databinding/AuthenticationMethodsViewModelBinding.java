/*
 * Abstract binding that exposes the layout's RecyclerView as authMethodsGroup and keeps the group
 * view model in mViewModel. Subclasses decide, through setViewModel, how that model reaches the
 * views.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AuthenticationMethodsViewModelBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView authMethodsGroup;
    @Bindable protected com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel mViewModel;

    protected AuthenticationMethodsViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView authMethodsGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authMethodsGroup = authMethodsGroup;
    }

    public abstract void setViewModel(com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel viewModel);
}
