/*
 * Turns a map tool's data-binding property changes into an event: the callback is attached in
 * onRegister and detached in onUnregister, and the event is raised, carrying the tool, each time
 * its status property changes while the tool is active.
 */
package unnamed

import androidx.databinding.Observable
import com.esri.apps.event.WrapperEvent

class ToolActiveStateEvent(
     private val tool: MapToolBase
) : WrapperEvent<MapToolBase>() {
    /**
     * Kept as one instance so onUnregister removes the same callback that onRegister added.
     */
    private val callback = createCallback()

    override fun onRegister() {
        tool.addOnPropertyChangedCallback(callback)
    }

    override fun onUnregister() {
        tool.removeOnPropertyChangedCallback(callback)
    }

    private fun createCallback(): Observable.OnPropertyChangedCallback {
        return object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                (sender as? MapToolBase)?.apply {
                    when (propertyId) {
                        BindingIds.status -> {
                            raiseIfActive(this)
                        }
                        else -> {
                            // no-op
                        }
                    }
                }
            }
        }
    }

    private fun raiseIfActive(mapTool: MapToolBase) {
        if (isActive(mapTool)) {
            raisableEvent.raise(this, mapTool)
        }
    }
}
