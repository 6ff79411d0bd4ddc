package com.esri.apps.mvvmcomponents.toolbar

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableList

import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvmcomponents.command.CommandViewModel

/**
 * A ViewModel that includes activation state.
 */
interface ActionToolbarViewModel : Observable, ActivateListener {

    /** Indicates if the view model is currently activated. */
    @get:Bindable
    var activated: Boolean

    /** Listener notified of activation changes. */
    var activatedListener: (Boolean) -> Unit

    /** A list of action view models. */
    val commands: ObservableList<CommandViewModel>

    /** The height of the view. */
    @get:Bindable
    var height: Int
}
