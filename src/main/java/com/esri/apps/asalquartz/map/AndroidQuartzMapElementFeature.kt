/*
 * Presents the element behind a runtime popup manager as a selectable feature. Every property
 * reads popup.geoElement on each access, so it follows whatever element the popup currently holds.
 */
package com.esri.apps.asalquartz.map

import com.esri.apps.asal.geometry.Geometry
import com.esri.apps.asal.map.MapElement
import com.esri.apps.asalquartz.toAsalType
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.popup.PopupManager

/**
 * A feature shown through the runtime popup of its layer.
 */
open class AndroidQuartzMapElementFeature(val runtimePopupManager: PopupManager) : MapElement.Feature {

    /**
     * Null when the popup's element isn't a runtime Feature.
     */
    val runtimeFeature: Feature? get() = runtimePopupManager.popup.geoElement as? Feature

    override val geometry: Geometry? get() = runtimePopupManager.popup.geoElement.geometry?.toAsalType()

    override val attributes: Map<String, Any?> get() = runtimePopupManager.popup.geoElement.attributes
}
