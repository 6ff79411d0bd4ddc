/*
 * Keeps a bottom sheet and a side panel from showing content at the same time, choosing the bottom
 * sheet in compact layouts or when asked for it and the side panel otherwise. Each panel's own
 * state is turned into one shared PanelState value, but only from the panel that suits the current
 * layout. Both panels raise onHidden when they close. A show request records the newest model and
 * waits while the state is sliding. It then hides the other panel before opening the chosen one.
 * Requests made during that wait replace the pending model and mode.
 */
package unnamed

import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.observable.MutableObservableValueImpl
import com.esri.apps.event.observable.ObservableValue
import com.esri.apps.event.observable.subscribe
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.isOpen as isBottomPanelOpen
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class PanelCoordinator(private val isCompact: () -> Boolean) {

    val bottomPanel = BottomPanelViewModel().apply {
        // This is ignored in wide layouts, so there only side-panel events drive state. Any state
        // not listed, such as half-expanded, throws.
        state.subscribe { _, newState ->
            if (!isCompact()) return@subscribe
            _state.value = when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> PanelState.BOTTOM_PANEL_HIDDEN
                BottomSheetBehavior.STATE_EXPANDED -> PanelState.BOTTOM_PANEL_EXPANDED
                BottomSheetBehavior.STATE_COLLAPSED -> PanelState.BOTTOM_PANEL_COLLAPSED
                BottomSheetBehavior.STATE_DRAGGING,
                BottomSheetBehavior.STATE_SETTLING -> PanelState.BOTTOM_PANEL_SLIDING
                else -> throw IllegalStateException("Unknown state")
            }
            // State is updated first, so onHidden handlers already see BOTTOM_PANEL_HIDDEN.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                _onHidden.raise(this, Unit)
            }
        }
    }

    val sidePanel = SidePanelViewModel().apply {
        state.subscribe { _, newState ->
            if (isCompact()) return@subscribe
            _state.value = when (newState) {
                SidePanelViewModel.State.CLOSED -> PanelState.SIDE_PANEL_CLOSED
                SidePanelViewModel.State.OPEN -> PanelState.SIDE_PANEL_OPEN
                SidePanelViewModel.State.SLIDING -> PanelState.SIDE_PANEL_SLIDING
                else -> throw IllegalStateException("Unknown state")
            }
        }
        // This fires on any change of the expanded property, in either layout, and raises onHidden
        // only when the panel becomes unexpanded.
        addOnPropertyChangedCallback(BindingIds.expanded) {
            if (!isExpanded) {
                _onHidden.raise(this, Unit)
            }
        }
    }

    /**
     * The starting state is chosen once, from the layout at construction time.
     */
    private val _state: MutableObservableValueImpl<PanelState>
        = MutableObservableValueImpl(
            if (isCompact()) PanelState.BOTTOM_PANEL_HIDDEN else PanelState.SIDE_PANEL_CLOSED)
    val state = _state as ObservableValue<PanelState>

    private val _onHidden = RaisableEventImpl<Unit>()
    val onHidden = _onHidden.readOnlyEvent

    private val _content = MutableObservableValueImpl<ViewModel?>(null)
    val content = _content as ObservableValue<ViewModel?>

    private var contentDisplayMode = DisplayMode.AUTO

    /**
     * This queries both panels directly rather than the coordinated state, so a panel ignored by
     * the state mapping still counts.
     */
    val isAnyPanelOpen
        get() = sidePanel.isExpanded || bottomPanel.isBottomPanelOpen

    private var nextViewModelToShow: ViewModel? = null

    private var nextDisplayMode = DisplayMode.AUTO

    /**
     * Content is published at once, before any panel animates. If a request is already waiting,
     * this one only overwrites the pending model and mode. For example, show(A) during a slide and
     * then show(B) opens B with B's mode and A's onCompleted.
     */
    fun show(viewModel: ViewModel, displayMode: DisplayMode = DisplayMode.AUTO, onCompleted: (() -> Unit)? = null) {
        _content.value = viewModel
        contentDisplayMode = displayMode
        val previous = nextViewModelToShow
        nextViewModelToShow = viewModel
        nextDisplayMode = displayMode
        if (previous != null) { // another request preceded ours
            return
        }

        runAfterSlide {
            nextViewModelToShow?.let {
                showInPanel(it, nextDisplayMode, onCompleted)
                nextViewModelToShow = null
            }
        }
    }

    /**
     * The listener removes itself at the first non-sliding state, so the action runs exactly once.
     */
    private fun runAfterSlide(action: () -> Unit) {
        if (!isSliding(state.value)) {
            action()
        } else {
            this.state.valueChangedEvent.subscribe(object : (Any, PanelState) -> Unit {
                override fun invoke(sender: Any, newState: PanelState) {
                    if (isSliding(newState)) return
                    state.valueChangedEvent.unsubscribe(this)
                    action()
                }
            })
        }
    }

    private fun showInPanel(contentModel: ViewModel, displayMode: DisplayMode, callback: (() -> Unit)?) {
        // An explicit BOTTOM_PANEL request wins in any layout. AUTO picks the side panel only when
        // the layout is not compact.
        if (displayMode == DisplayMode.BOTTOM_PANEL || isCompact()) {
            hideSidePanel {
                bottomPanel.show(contentModel, callback)
            }
        } else {
            hideBottomPanel {
                sidePanel.show(contentModel, callback)
            }
        }
    }

    /**
     * The callback runs only after any open side panel has finished hiding, so the two panels
     * never overlap.
     */
    private fun hideSidePanel(callback: () -> Unit) {
        if (sidePanel.isExpanded) {
            sidePanel.hide({ callback() })
        } else {
            callback()
        }
    }

    private fun hideBottomPanel(callback: () -> Unit) {
        if (bottomPanel.isBottomPanelOpen) {
            bottomPanel.hide({ callback() })
        } else {
            callback()
        }
    }

    @JvmOverloads
    fun hide(callback: (() -> Unit)? = null) {
        // This dispatches on the coordinated state. Hidden or closed states invoke the callback at
        // once.
        when (state.value) {
            PanelState.BOTTOM_PANEL_COLLAPSED,
            PanelState.BOTTOM_PANEL_EXPANDED,
            PanelState.BOTTOM_PANEL_SLIDING -> {
                bottomPanel.hide(callback)
            }
            PanelState.SIDE_PANEL_OPEN,
            PanelState.SIDE_PANEL_SLIDING -> {
                sidePanel.hide(callback)
            }
            else -> {
                callback?.invoke()
            }
        }
        // Content is cleared right away, without waiting for the hide animation.
        _content.value = null
        contentDisplayMode = DisplayMode.AUTO
    }

    /**
     * Both panels are closed without checking the state and without resetting contentDisplayMode.
     */
    fun closeAll() {
        bottomPanel.close()
        sidePanel.close()
        _content.value = null
    }

    /**
     * Sliding counts as not open.
     */
    val isOpen
        get() = isOpenState(state.value)

    private fun isSliding(state: PanelState) =
        state == PanelState.BOTTOM_PANEL_SLIDING
                || state == PanelState.SIDE_PANEL_SLIDING

    private fun isOpenState(state: PanelState) =
        state == PanelState.BOTTOM_PANEL_EXPANDED
                || state == PanelState.BOTTOM_PANEL_COLLAPSED
                || state == PanelState.SIDE_PANEL_OPEN

    enum class PanelState {
        BOTTOM_PANEL_HIDDEN,
        BOTTOM_PANEL_COLLAPSED,
        BOTTOM_PANEL_EXPANDED,
        BOTTOM_PANEL_SLIDING,
        SIDE_PANEL_CLOSED,
        SIDE_PANEL_OPEN,
        SIDE_PANEL_SLIDING
    }

    enum class DisplayMode {
        AUTO,
        BOTTOM_PANEL
    }
}
