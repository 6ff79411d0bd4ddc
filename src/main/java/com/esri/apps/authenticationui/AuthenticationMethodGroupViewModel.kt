/*
 * Wraps the sign-in method commands in a command list with its own layout and a visibility flag.
 */
package com.esri.apps.authenticationui

import androidx.databinding.Bindable
import com.esri.apps.mvvmcomponents.command.CommandListViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvm.bindable

/**
 * The sign-in method buttons, in list order.
 */
class AuthenticationMethodGroupViewModel(commands: List<CommandViewModel>) :
    CommandListViewModel(commands, R.layout.authentication_methods_view_model) {

    /**
     * Visible by default; bound under the BR.visible id.
     */
    @get:Bindable
    var isVisible: Boolean by bindable(BR.visible, true)
}
