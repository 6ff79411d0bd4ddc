/*
 * Keeps a view accessory's icon in step with the GPS map tool state, setting the state's icon when
 * built and again on each state it is invoked with.
 */
package unnamed

import com.esri.apps.legacy.EsriAppContextProvider

class CompassStateObserver(
        private val viewAccessory: ElementViewAccessory,
        initState: GpsMapToolState
) : (Any, GpsMapToolState) -> Unit {
    init {
        applyState(initState)
    }

    override fun invoke(sender: Any, currentState: GpsMapToolState) {
        applyState(currentState)
    }

    private fun applyState(state: GpsMapToolState) {
        viewAccessory.setDrawableResource(EsriAppContextProvider.getContext(), state.iconResId)
    }
}
