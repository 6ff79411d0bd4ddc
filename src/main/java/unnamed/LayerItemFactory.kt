/*
 * Contract for creating PopupDetailProvider items, either from a name with an optional popup
 * definition or from layer content.
 */
package unnamed

import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.popup.PopupDefinition

interface LayerItemFactory {
    fun createItemWithPopup(name: String, popupDefinition: PopupDefinition?): PopupDetailProvider
    fun createItemFromContent(layerContent: LayerContent): PopupDetailProvider
}
