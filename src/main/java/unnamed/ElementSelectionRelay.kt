package unnamed

import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic

/**
 * A class to handle relevant ElementSelectionListener methods and pass the element to the current touch handler.
 */
class ElementSelectionRelay : ElementSelectionListener {

    /**
     * While this is null, selection and deselection events are ignored.
     */
    private var touchHandler: DropPinController? = null

    fun setTouchHandler(handler: DropPinController?) {
        touchHandler= handler
    }

    /**
     * Only Graphic elements are passed on as the pin. Other element types are ignored.
     */
    override fun onElementSelected(element: GeoElement?) {
        (element as? Graphic)?.let { graphic ->
            // Pass the element graphic (drop pin) to the touch handler
            touchHandler?.setPinGraphic(graphic)
        }
    }

    override fun onElementDeselected(element: GeoElement?) {
        // The pin is removed only when the deselected element equals the handler's current pin.
        // Deselecting anything else leaves it in place.
        if (touchHandler?.getPinGraphic() == element) touchHandler?.removePinGraphic()
    }
}
