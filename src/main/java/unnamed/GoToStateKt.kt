@file:JvmName("GoToStateKt")

package unnamed

import com.esri.apps.event.interop.EventHandler

/**
 * A helper function to abstract the process of listening for the [PanelCoordinator] to enter the
 * given [PanelCoordinator.PanelState] using an [EventHandler] to accept the state change event.
 *
 * @param targetState The [PanelCoordinator.PanelState] to listen for
 * @param onCompleted An optional callback to handle when [targetState] is entered. Note, the callback is invoked only once as the [EventHandler] is unsubscribed.
 */
fun MapPanelController.goToState(targetState: PanelCoordinator.PanelState, onCompleted: (() -> Unit)?) {
    val eventHandler: EventHandler<PanelCoordinator.PanelState> = object : EventHandler<PanelCoordinator.PanelState> {
        override fun onRaised(sender: Any?, e: PanelCoordinator.PanelState?) {
            handleStateChanged(sender, e)
        }

        private fun handleStateChanged(sender: Any?, e: PanelCoordinator.PanelState?) {
            // Null and other states are ignored and keep the subscription alive.
            if (e != targetState) {
                return  // Not the state we're waiting for. Ignore the event.
            }
            // Unsubscribe before invoking the callback so it runs at most once, even if the
            // callback re-enters the same state.
            panelState.valueChangedEvent.unsubscribe(this)
            onCompleted?.invoke()
        }
    }

    // Subscribe before requesting the change, so an event raised synchronously by
    // onPanelStateChanged is not missed.
    panelState.valueChangedEvent.subscribe(eventHandler)
    onPanelStateChanged(targetState)
}
