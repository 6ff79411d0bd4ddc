package unnamed

import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Implementation of [PanelListener] interested in activating something (e.g.  a [Fragment]) when the map panel's bottom panel
 * is showing (or will be showing soon) in [BottomSheetBehavior.STATE_COLLAPSED] or
 * [BottomSheetBehavior.STATE_EXPANDED] mode.
 *
 * Pass an [ActivateListener] to this class via the constructor and it will be notified (via the listener's [ActivateListener.onActivated] and
 * [ActivateListener.onDeactivated] callbacks) when the bottom panel becomes visible or hidden.
 */
class BottomPanelActivationHandler(private val activateListener: ActivateListener) : PanelListener {

    /**
     * Kept to read lastRestingState and to unsubscribe later; null when no map panel is attached.
     */
    private var bottomPanel: BottomPanelViewModel? = null
    private var isActive = false

    /**
     * Activate when the bottom panel leaves [BottomSheetBehavior.STATE_HIDDEN] and deactivate when it becomes hidden.
     */
    private val valueChangedEventHandler = { _: Any, state: Int ->
        if (lastRestingState() == BottomSheetBehavior.STATE_HIDDEN &&
            (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED)) {
            activate()
        } else if (lastRestingState() != BottomSheetBehavior.STATE_HIDDEN && state == BottomSheetBehavior.STATE_HIDDEN) {
            deactivate()
        }
    }

    private fun lastRestingState(): Int {
        // With no panel attached, the panel counts as hidden, so the next collapsed or expanded
        // state activates.
        return bottomPanel?.lastRestingState ?: BottomSheetBehavior.STATE_HIDDEN
    }

    private fun activate() {
        // The isActive guards keep onActivated and onDeactivated strictly alternating, even when a
        // state is reported twice.
        if (isActive) {
            return
        }

        activateListener.onActivated()
        isActive = true
    }

    private fun deactivate() {
        if (!isActive) {
            return
        }
        activateListener.onDeactivated()
        isActive = false
    }

    override fun onPanelEvent(mapPanel: MapPanelController) {
        bottomPanel = mapPanel.bottomPanel
        // Store the panel before subscribing so lastRestingState reads it as soon as events
        // arrive.
        mapPanel.bottomPanel.state.valueChangedEvent.subscribe(valueChangedEventHandler)
    }

    override fun onPanelChanged() {
        // Detaching does not call onDeactivated; isActive keeps its value for the next panel.
        bottomPanel?.state?.valueChangedEvent?.unsubscribe(valueChangedEventHandler)
        bottomPanel = null
    }
}
