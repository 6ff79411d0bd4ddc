/*
 * Holds the bottom toolbar's command list, activation state and height for data binding, and
 * derives its actions from the commands. Each change to commands recomputes actions as the
 * BottomToolbarMenuItemCommandViewModel entries and subscribes once to the executing event of
 * those that can prevent clicks. Such an execution sets preventClicks, and deactivation clears it.
 * Activation callbacks are forwarded to activatedListener.
 */
package com.esri.apps.mvvmcomponents.toolbar

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import java.util.Collections
import java.util.WeakHashMap

import com.esri.apps.event.plusAssign
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.addListChangedCallback

@Suppress("MemberVisibilityCanBePrivate", "unused")
class BottomToolbarViewModel
@JvmOverloads
constructor(
        @LayoutRes layoutId: Int = R.layout.bottom_toolbar_view_model
) : ViewModel(layoutId), ActionToolbarViewModel {

    // <editor-fold desc="Properties">

    override lateinit var activatedListener: (Boolean) -> Unit

    // Setting activated to false resets preventClicks, so clicks blocked by an executing action
    // are allowed again after deactivation.
    @get:Bindable override var activated: Boolean
        by bindable(BR.activated, false) { _, it ->
            if (!it) preventClicks = false
        }

    @get:Bindable var preventClicks: Boolean by bindable(BR.preventClicks, false)
        internal set

    @get:Bindable var actions: List<BottomToolbarMenuItemCommandViewModel> by bindable(BR.actions, emptyList())

    /**
     * The collection of commands (represented as ViewModels).
     */
    override val commands: ObservableList<CommandViewModel> = ObservableArrayList()

    @get:Bindable override var height: Int by bindable(BR.height, 0)

    // Weak keys let actions that are no longer referenced drop out of the set; membership means
    // the action's executing handler is already attached.
    private val subscribedActions: MutableSet<BottomToolbarMenuItemCommandViewModel> =
            Collections.newSetFromMap(WeakHashMap())

    // </editor-fold>

    /**
     * Initialize the view model.
     */
    init {
        commands.addListChangedCallback {
            actions = it.filterIsInstance<BottomToolbarMenuItemCommandViewModel>()
            // add returns false for actions already subscribed, so each action gets one handler;
            // the handler checks the current actions list, so an action removed from commands no
            // longer sets preventClicks.
            actions.filter { it.canPreventClicks && subscribedActions.add(it) }
                    .forEach { action -> action.onExecutingEvent += { _, _ -> if (action in actions) preventClicks = true } }
        }
    }

    // <editor-fold desc="ViewModel">

    override fun onActivated() = activatedListener(true)

    // activatedListener is lateinit, so it must be assigned before the first activation or
    // deactivation callback.
    override fun onDeactivated() = activatedListener(false)

    // </editor-fold>

}
