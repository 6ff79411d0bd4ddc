/*
 * Keeps the state of a screen made of main content and a bottom-sheet panel, exposing each piece
 * as a data-binding property that notifies its own BR id. Callers place a panel with
 * setPanelContent. Assigning params then swaps the callback inside that same Params object for a
 * wrapper, which paramsWithWrappedCallback exposes. The wrapper records each reported state into
 * state, then forwards every event to the caller's callback and to those added with addCallback.
 */
package com.esri.apps.mvvmcomponents.wrappers

import android.view.View
import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R

open class BottomSheetViewModelWrapper(
    mainContent: ViewModel? = null,
    layoutResId: Int = R.layout.bottom_sheet_view_model_wrapper
) : ViewModel(layoutResId)  {

    @get:Bindable
    var params : Params? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.params)
            // apply returns the receiver, so this holds the very object just stored in params, now
            // carrying the wrapper, and null clears it. Reassigning the same params unwraps the
            // old wrapper first, so wrappers never nest.
            paramsWithWrappedCallback = value?.setCallbackWrapperToParams()
        }

    @get:Bindable
    var paramsWithWrappedCallback : Params? = null
        /**
         * Only the params setter writes this, and only after params has notified.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.paramsWithWrappedCallback)
        }

    @get:Bindable
    var state : State? = null
        /**
         * Written only through updateState, which the wrapper calls and which DefaultParams
         * receives as its setStateDelegate.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    @get:Bindable
    var mainContent by bindable(BR.mainContent, mainContent)
    @get:Bindable
    var panelContent by bindable(BR.panelContent, null as ViewModel?)
        private set
    /**
     * Being a list, adding the same callback twice delivers each event to it twice, and
     * removeCallback drops one occurrence.
     */
    private val callbacks: MutableCollection<Callback> = mutableListOf()
    @get:Bindable
    var viewReceiver: ((View) -> Unit)? by bindable(BR.viewReceiver, null)
    @get:Bindable
    var isPanelVisible: Boolean by bindable(BR.panelVisible, true)

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /**
     * Visibility and content are set before params, so both have notified by the time params and
     * its wrapped form notify.
     */
    fun setPanelContent(panelContent: ViewModel, params: Params) {
        isPanelVisible = true
        this.panelContent = panelContent
        this.params = params
    }

    /**
     * Only params is cleared, and with it paramsWithWrappedCallback; panelContent, isPanelVisible
     * and state keep their values.
     */
    fun clearPanelContent() {
        params = null
    }

    /**
     * The returned params route setStateDelegate to this wrapper's updateState; the given callback
     * is wrapped once these params are assigned to params.
     */
    fun createDefaultParams(callback: Callback? = null): Params =
        DefaultParams(::updateState).also { it.callback = callback }

    fun updateState(state: State) {
        this.state = state
    }

    interface Params {
        var peekHeight: Int?
        @Deprecated("Use collapsedStateParams property instead")
        var collapsedViewId: Int?
        var collapsedStateParams: CollapsedStateParams?
        var expandedStateParams: ExpandedStateParams?
        @Deprecated("This property has no effect")
        var heightPx: Int?
        var initialState: State
        /**
         * Replaced by the wrapper when these params are assigned to a BottomSheetViewModelWrapper,
         * so later reads return the wrapper rather than the value set.
         */
        var callback: Callback?
        var isExpandedFullHeight: Boolean
        var isHideable: Boolean
        var skipCollapsedState: Boolean
        val setStateDelegate: (State) -> Unit
    }

    private class DefaultParams(override val setStateDelegate: (State) -> Unit) : Params {
        override var peekHeight: Int? = null
        override var collapsedViewId: Int? = null
        override var collapsedStateParams: CollapsedStateParams? = null
        override var expandedStateParams: ExpandedStateParams? = null
        override var heightPx: Int? = null
        /**
         * Defaults start hidden and hideable, with no peek height and no collapsed or expanded
         * rules.
         */
        override var initialState = State.HIDDEN
        override var callback: Callback? = null
        override var isExpandedFullHeight = false
        override var isHideable = true
        override var skipCollapsedState = false
    }

    sealed class CollapsedStateParams {
        class ByShownViewId(
            vararg val requiredCollapsedViewId: Int
        ) : CollapsedStateParams()
        class ByRatioOfOtherView(
            val ratio: Int,
            val otherViewId: Int
        ) : CollapsedStateParams()
    }

    sealed class ExpandedStateParams {
        // given view should go below given id and the space in between should become a spacer
        class BelowViewId(
            val dependentViewId: Int,
            val getSpacerViewId: () -> Int
        ) : ExpandedStateParams()
    }

    enum class State {
        DRAGGING, SETTLING, EXPANDED, COLLAPSED, HIDDEN
    }

    interface Callback {
        fun onStateChanged(state: State)
        fun onSlide(slideOffset: Float, visibleHeight: Float)
        fun onHeightChanged(visibleHeight: Float)
        fun onHeightChangeComplete() {}
    }

    /**
     * Each handler is optional, and a null one makes that event a no-op.
     */
    class SimpleCallback(
        private val onStateChanged: ((State) -> Unit)? = null,
        private val onSlide: ((slideOffset: Float, visibleHeight: Float) -> Unit)? = null,
        private val onHeightChanged: ((Float) -> Unit)? = null,
        private val onHeightChangeComplete: (() -> Unit)? = null
    ) : Callback {
        override fun onStateChanged(state: State) {
            onStateChanged?.invoke(state)
        }

        override fun onSlide(slideOffset: Float, visibleHeight: Float) {
            onSlide?.invoke(slideOffset, visibleHeight)
        }

        override fun onHeightChanged(visibleHeight: Float) {
            onHeightChanged?.invoke(visibleHeight)
        }

        override fun onHeightChangeComplete() {
            onHeightChangeComplete?.invoke()
        }
    }

    /**
     * Marks wrappers so setCallbackWrapperToParams can recover the callback a wrapper replaced.
     */
    private interface WrappedCallback {
        val original: Callback?
    }

    /**
     * On a state change, state is updated first, then the original callback runs, then the
     * registered callbacks in insertion order. Adding or removing callbacks from inside
     * onStateChanged takes effect from the next event; from other handlers it modifies the list
     * during iteration.
     */
    private fun Params.setCallbackWrapperToParams() = apply {
        // keep the original callback, this.callback is replaced by the wrapper below
        val callback = callback.let { if (it is WrappedCallback) it.original else it }
        this.callback = object : Callback, WrappedCallback {
            override val original = callback

            override fun onStateChanged(state: State) {
                // State is recorded before any listener runs, so a callback reading state sees the
                // new value.
                this@BottomSheetViewModelWrapper.updateState(state)
                callback?.onStateChanged(state)
                callbacks.toList().forEach { it.onStateChanged(state) }
            }

            override fun onSlide(slideOffset: Float, visibleHeight: Float) {
                callback?.onSlide(slideOffset, visibleHeight)
                callbacks.forEach { it.onSlide(slideOffset, visibleHeight) }
            }

            override fun onHeightChanged(visibleHeight: Float) {
                callback?.onHeightChanged(visibleHeight)
                callbacks.forEach { it.onHeightChanged(visibleHeight) }
            }

            override fun onHeightChangeComplete() {
                callback?.onHeightChangeComplete()
                callbacks.forEach { it.onHeightChangeComplete() }
            }
        }
    }
}
