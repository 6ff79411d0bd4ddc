/*
 * Holds the content and expanded flag of a slide-in side panel, and turns slide callbacks into an
 * OPEN/SLIDING/CLOSED state and a progress event. show and hide set content and isExpanded. Their
 * completion callbacks run once the in or out animation callback fires, and are then cleared.
 */
package com.esri.apps.mvvmcomponents.bottomsheet

import androidx.databinding.Bindable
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

class SidePanelViewModel : ViewModel(R.layout.side_panel_view_model) {

    @get:Bindable
    var content by bindable(BR.content, initialValue = null as ViewModel?)

    enum class State {
        OPEN,
        SLIDING,
        CLOSED
    }

    private var onHideCompletedListener: (() -> Unit)? = null
    private var onShowCompletedListener: (() -> Unit)? = null

    private val _state = MutableObservableValueImpl(State.CLOSED)
    val state = _state as ObservableValue<State>

    @get:Bindable
    var isExpanded by bindable(BR.expanded, false)

    private val _onSlide = RaisableEventImpl<Float>()
    val onSlide: Event<Float> = _onSlide.readOnlyEvent

    /**
     * Sets SLIDING and raises onSlide. While isExpanded is false the value is inverted, so 0.25 is
     * raised as 0.75; while expanding it passes through unchanged.
     */
    val onSliding: (Float) -> Unit = { value ->
        _state.value = State.SLIDING
        _onSlide.raise(this, if (!isExpanded) 1f - value else value)
    }

    /**
     * The final state comes only from isExpanded at the moment the slide ends.
     */
    val onSlidingEnd: () -> Unit = {
        _state.value = if (isExpanded) State.OPEN else State.CLOSED
    }

    /**
     * Each listener runs at most once, because it is cleared after it is invoked.
     */
    val onOutAnimationCompleted: () -> Unit = {
        onHideCompletedListener?.invoke()
        onHideCompletedListener = null
    }

    val onInAnimationCompleted: () -> Unit = {
        onShowCompletedListener?.invoke()
        onShowCompletedListener = null
    }

    internal fun isOpen() = state.value == State.OPEN

    fun show(viewModel: ViewModel, onCompleted: (() -> Unit)? = null) {
        // Calls back once the panel has reached the open state
        onShowCompletedListener = onCompleted?.let {
            {
                // The check also covers the current value, so a panel that is already open calls
                // back at once. An object is used so that this refers to the subscriber being
                // removed, not the view model.
                state.subscribeAndCallbackWithCurrentValue(object : Function2<Any, State, Unit> {
                    override fun invoke(sender: Any, newState: State) {
                        if (isOpen()) {
                            it()
                            state.unsubscribe(this)
                        }
                    }
                })
            }
        }
        content = viewModel
        isExpanded = true
    }

    fun hide(onCompleted: (() -> Unit)? = null) {
        // A second hide or show before the animation completes replaces the pending listener, so
        // the earlier one never runs.
        onHideCompletedListener = onCompleted
        isExpanded = false
        content = null
    }

    /**
     * Unlike hide, this leaves any pending hide listener untouched.
     */
    fun close() {
        isExpanded = false
        content = null
    }
}
