/*
 * Bundles what a pan or zoom needs: the target geometry, the viewpoint to show, optional scale
 * limits and an optional visibility test. The factory builds a request from a geo element and
 * takes the viewpoint from the presenter's extent. It fills in the scale data only when the
 * presenter also exposes layer content.
 */
package unnamed

import com.esri.apps.commonruntime.layer.maxScale
import com.esri.apps.commonruntime.layer.minScale
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.Viewpoint

/**
 * Represents a request to pan or zoom the map view.
 */
class ViewpointRequest(
    val geometry: Geometry,
    val viewpoint: Viewpoint,
    val minScale: Double?,
    val maxScale: Double?,
    private val isVisibleAtScaleCallback: ((mapScale: Double) -> Boolean)?
) {
    fun isVisibleAtScale(mapScale: Double): Boolean {
        // Without a callback, the request counts as visible at any scale.
        return isVisibleAtScaleCallback?.invoke(mapScale) ?: true
    }

    companion object {
        fun fromGeoElement(
            geoElement: GeoElement,
            elementPresenter: ElementPresenter
        ): ViewpointRequest {
            val geometry = geoElement.geometry
            val extent = elementPresenter.getExtent(geoElement)
            val viewpoint = Viewpoint(extent)

            // determine scale limits if the feature belongs to a layer
            var minScale: Double? = null
            var maxScale: Double? = null
            var isVisibleAtScale: ((mapScale: Double) -> Boolean)? = null
            // Presenters that are not a PopupDetailProvider, or that have no layer content, leave
            // all the scale fields null.
            val layerContent = (elementPresenter as? PopupDetailProvider)?.layerContent
            if (layerContent != null) {
                minScale = layerContent.minScale
                maxScale = layerContent.maxScale
                isVisibleAtScale = { mapScale: Double ->
                    layerContent.isVisibleAtScale(mapScale) }
            }

            return ViewpointRequest(
                geometry, viewpoint, minScale, maxScale, isVisibleAtScale)
        }
    }
}
