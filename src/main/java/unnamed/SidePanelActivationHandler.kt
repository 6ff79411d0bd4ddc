package unnamed

import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel

/**
 * Implementation of [PanelListener] interested in activating something (e.g.  a [Fragment]) when the map panel's side panel
 * is showing (or will be showing soon).
 *
 * Pass an [ActivateListener] to this class via the constructor and it will be notified (via the listener's [ActivateListener.onActivated] and
 * [ActivateListener.onDeactivated] callbacks) when the side panel opens or closes.
 */
class SidePanelActivationHandler(private val activateListener: ActivateListener) : PanelListener {

    /**
     * Kept so the handler can later unsubscribe from the same panel.
     */
    private var sidePanel: SidePanelViewModel? = null
    private var isActive = false

    /**
     * Activate when the side panel state changes to OPEN and deactivate when it changes to CLOSED.
     */
    private val valueChangedHandler = { _: Any, state: SidePanelViewModel.State ->
        when (state) {
            // Any state other than OPEN or CLOSED leaves activation unchanged.
            SidePanelViewModel.State.OPEN -> activate()
            SidePanelViewModel.State.CLOSED -> deactivate()
            else -> {}
        }
    }

    private fun activate() {
        // Repeated OPEN events call onActivated once; deactivate mirrors this for CLOSED.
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
        sidePanel = mapPanel.sidePanel
        mapPanel.sidePanel.state.valueChangedEvent.subscribe(valueChangedHandler)
    }

    override fun onPanelChanged() {
        // Detaching does not call onDeactivated; isActive keeps its value for the next panel.
        sidePanel?.state?.valueChangedEvent?.unsubscribe(valueChangedHandler)
        sidePanel = null
    }
}
