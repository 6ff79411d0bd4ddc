/*
 * Turns long presses reported by a map touch dispatcher into a Unit event. The handler joins the
 * dispatcher's identify-started listeners only while the event is registered, so long presses
 * raise nothing once it is unregistered.
 */
package unnamed

import android.graphics.Point
import com.esri.apps.event.WrapperEvent

class MapTouchEvent(private val mapTouchListener: MapTouchDispatcher) : WrapperEvent<Unit>() {

    /**
     * Created once, so the same instance that was added is the one removed.
     */
    private val touchHandler = createTouchHandler()

    override fun onRegister() {
        mapTouchListener.addOnIdentifyStartedListener(touchHandler)
    }

    override fun onUnregister() {
        mapTouchListener.removeOnIdentifyStartedListener(touchHandler)
    }

    private fun createTouchHandler(): TapListener {
        return object : TapListener {
            override fun onLongPress(screenPoint: Point?, mapPoint: com.esri.arcgisruntime.geometry.Point?) {
                raisableEvent.raise(this, Unit)
            }

            override fun onAttached(dispatcher: MapTouchDispatcher?) {

            }

            override fun onTap(screenPoint: Point?, mapPoint: com.esri.arcgisruntime.geometry.Point?): Boolean {
                // Every tap returns true and raises nothing.
                return true
            }

            override fun onDetached(dispatcher: MapTouchDispatcher?) {

            }
        }
    }

}
