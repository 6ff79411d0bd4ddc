/*
 * Keeps the state of a bottom sheet panel: its content view model, the state it asks the sheet to
 * take, and the lock and hideable flags that data binding reads. show, hide, close, collapse and
 * expand set requestedState, and binding passes that to the view. The view reports back through
 * slideListener, stateListener and the two animation-completed lambdas. stateListener updates
 * state and lastRestingState and clears content when an open panel becomes hidden. After close(),
 * isCloseRequested makes stateListener ignore reports until show() changes the state again.
 */
package com.esri.apps.mvvmcomponents.bottomsheet

import androidx.databinding.Bindable
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.observable.MutableObservableValueImpl
import com.esri.apps.event.observable.ObservableValue
import com.esri.apps.event.observable.subscribeAndCallbackWithCurrentValue
import com.esri.apps.event.observable.unsubscribe
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.properties.Delegates

class BottomPanelViewModel : ViewModel(R.layout.bottom_panel_view_model) {

    /**
     * Swapping content deactivates the old view model and activates the new one, for each that
     * implements ActivateListener.
     */
    @get:Bindable
    var content: ViewModel? by bindable(BR.content, null) { old, new ->
        (old as? ActivateListener)?.onDeactivated()
        (new as? ActivateListener)?.onActivated()
    }

    /**
     * Delegates.observable runs on every set, so assigning the same value still notifies binding.
     */
    @get:Bindable
    var requestedState: Int by Delegates.observable(BottomSheetBehavior.STATE_HIDDEN) { _, _, _ ->
        notifyPropertyChanged(BR.requestedState)
    }

    /**
     * Starts at STATE_HIDDEN, the initial requestedState.
     */
    private val _state = MutableObservableValueImpl(requestedState)

    val state: ObservableValue<Int> = _state

    @get:Bindable
    var isLocked: Boolean by bindable(BR.locked, false)

    @get:Bindable
    var isHideable: Boolean by bindable(BR.hideable, true)
        private set

    private val _onSlide = RaisableEventImpl<Float>()

    val onSlide: Event<Float> = _onSlide.readOnlyEvent

    /**
     * Only collapsed, expanded or hidden are stored, so a drag that starts from collapsed leaves
     * this at collapsed.
     */
    var lastRestingState: Int = requestedState
        private set

    private var isHidePending: Boolean = false
    private var onShowCompletedListener: (() -> Unit)? = null
    private var onHideCompletedListener: (() -> Unit)? = null
    private var isCloseRequested = false

    val slideListener: (Float) -> Unit =
            { offset -> _onSlide.raise(this, offset) }

    val stateListener: (Int) -> Unit =
        { newState ->
            if (!isCloseRequested) {
                // An open panel becoming hidden drops its content, which also triggers
                // onDeactivated.
                if (lastRestingState.isOpen && newState.isClosed) {
                    content = null
                } else if (!isHidePending && lastRestingState.isClosed &&
                    (newState.isCollapsed || newState.isExpanded)
                ) {
                    // A sheet shown from the hidden state stays non-hideable unless a hide is pending.
                    isHideable = false
                }

                _state.value = newState

                if (newState.isCollapsed || newState.isExpanded || newState.isClosed) {
                    lastRestingState = newState
                }

                if (newState.isClosed) {
                    isHidePending = false
                }
            }
        }

    val onOutAnimationCompleted: () -> Unit = {
        onHideCompletedListener?.invoke()
        onHideCompletedListener = null
    }

    val onInAnimationCompleted: () -> Unit =
        {
            onShowCompletedListener?.invoke()
            onShowCompletedListener = null
        }

    fun show(viewModel: ViewModel, onCompleted: (() -> Unit)? = null) {

        // The listener runs after the in-animation, waits until the panel is open, runs
        // onCompleted and then unsubscribes, so it fires once.
        onShowCompletedListener = onCompleted?.let {
            {
                state.subscribeAndCallbackWithCurrentValue(object : Function2<Any, Int, Unit> {
                    override fun invoke(sender: Any, newState: Int) {
                        if (isOpen) {
                            it.invoke()
                            state.unsubscribe(this)
                        }
                    }
                })
            }
        }

        this.content = viewModel

        // An already collapsed panel gets no new request, and isCloseRequested is left as it is.
        if (state.value != BottomSheetBehavior.STATE_COLLAPSED) {
            isCloseRequested = false
            requestedState = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun hide(onCompleted: (() -> Unit)? = null) {
        // Prevents stateListener from setting isHideable back to false if the sheet passes through
        // collapsed on its way to hidden.
        isHidePending = true
        onHideCompletedListener = onCompleted
        isHideable = true
        requestedState = BottomSheetBehavior.STATE_HIDDEN
    }

    fun close() {
        isCloseRequested = true
        content = null
        isHideable = true
        isHidePending = false
        // State is set here directly because stateListener ignores view reports while
        // isCloseRequested is true.
        _state.value = BottomSheetBehavior.STATE_HIDDEN
        lastRestingState = BottomSheetBehavior.STATE_HIDDEN
        requestedState = BottomSheetBehavior.STATE_HIDDEN
    }

    fun collapse() {
        requestedState = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expand() {
        requestedState = BottomSheetBehavior.STATE_EXPANDED
    }
}
