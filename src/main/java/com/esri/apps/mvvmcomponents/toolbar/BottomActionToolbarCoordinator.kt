/*
 * Decides whether the wrapped ActionToolbarViewModel is activated by combining four bindable flags
 * with whether it has any commands. Any property change on this coordinator and any change to the
 * toolbar's command list run onUpdate. onUpdate computes the combined status and posts it through
 * a handler after a fixed delay. Popup details objects are kept in a set, so
 * featurePopupDetailsViewModelActivated stays true while at least one of them is active.
 */
package com.esri.apps.mvvmcomponents.toolbar

import android.os.Handler
import android.os.Looper

import androidx.databinding.Bindable

import com.esri.apps.legacy.clearAllCallbacks
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.esri.apps.mvvmcomponents.databinding.addListChangedCallback

class BottomActionToolbarCoordinator(
        private val actionToolbarViewModel: ActionToolbarViewModel
)  : BaseObservable() {

    /** Track changes that may affect activation. */
    @get:Bindable var activeFromPanel: Boolean by bindable(BR.activeFromPanel, false)
    @get:Bindable var commandItemVisible: Boolean by bindable(BR.commandItemVisible, false)
    @get:Bindable var featurePopupDetailsViewModelActivated: Boolean by bindable(BR.featurePopupDetailsViewModelActivated, false)
    @get:Bindable var actionToolbarViewModelActivated: Boolean by bindable(BR.actionToolbarViewModelActivated, false)

    /**
     * Binds to the constructing thread's looper when it has one, otherwise to the main looper, so
     * delayed activation writes run on that thread.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    init {
        actionToolbarViewModel.commands.addListChangedCallback { onUpdate() }
        addOnPropertyChangedCallback { _, _ -> onUpdate() }
    }

    var actionToolbarHeight : Int
        get() = actionToolbarViewModel.height
        set(value)  { actionToolbarViewModel.height = value }

    private val hasCommands : Boolean
        get () = actionToolbarViewModel.commands.isNotEmpty()

    // <editor-fold desc="Active Management">

    /** A set of active feature popup details view models. */
    private val activeFeaturePopupDetailsViewModels = HashSet<Any>()

    /**
     * Activating the same object twice counts once; e.g. activate A and B, then deactivate A, and
     * the flag stays true until B is also deactivated.
     */
    fun activateFor(featurePopupDetalsViewModel: Any) {
        activeFeaturePopupDetailsViewModels.add(featurePopupDetalsViewModel)
        featurePopupDetailsViewModelActivated = activeFeaturePopupDetailsViewModels.isNotEmpty()
    }

    fun deactivateFor(featurePopupDetailsViewModel: Any) {
        activeFeaturePopupDetailsViewModels.remove(featurePopupDetailsViewModel)
        featurePopupDetailsViewModelActivated = activeFeaturePopupDetailsViewModels.isNotEmpty()
    }

    fun isActiveFor(featurePopupDetailsViewModel: Any): Boolean {
        return activeFeaturePopupDetailsViewModels.contains(featurePopupDetailsViewModel)
    }

    // </editor-fold>

    // <editor-fold desc="Manage Actions">

    fun setActions(actions: List<CommandViewModel>) {
        // Clearing and then adding fires list callbacks for each change, so onUpdate can compute
        // false for the briefly empty list; each run reposts the delayed update with the latest
        // status.
        actionToolbarViewModel.commands.apply {
            clear()
            addAll(actions)
        }
    }

    private fun onUpdate() {
        // All five conditions must hold; e.g. commandItemVisible being true keeps the toolbar
        // deactivated even when it has commands. actionToolbarViewModelActivated is this
        // coordinator's own flag, separate from actionToolbarViewModel.activated.
        onChangeStatus(activeFromPanel && !commandItemVisible && featurePopupDetailsViewModelActivated &&
                       actionToolbarViewModelActivated && hasCommands)
    }

    private fun onChangeStatus(status: Boolean) {
        updateViewModelActivatedStateWithDelay(status)
    }

    private fun updateViewModelActivatedStateWithDelay(activated: Boolean) {
            // clearAllCallbacks is called on the handler before each post, and the new status is
            // written DELAY_MILLISECONDS (100 ms) later.
            handler.run {
                clearAllCallbacks()
                postDelayed({ updateViewModelActivatedState(activated) }, DELAY_MILLISECONDS)
            }
    }

    private fun updateViewModelActivatedState(activated: Boolean) {
        actionToolbarViewModel.activated = activated
    }

    // </editor-fold>

    companion object {

        private const val DELAY_MILLISECONDS: Long = 100
    }
}
