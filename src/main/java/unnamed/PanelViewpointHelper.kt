/*
 * Defers a viewpoint change on the map until the map panel next raises its hidden event.
 */
package unnamed

import com.esri.apps.event.subscribeOnce
import com.esri.arcgisruntime.mapping.Viewpoint

object PanelViewpointHelper {

    @JvmStatic
    fun changeViewpointAfterPanelHidden(
            mapViewController: MapViewController,
            viewpoint: Viewpoint
    ) {
        applyViewpointAfterPanelHidden(mapViewController, viewpoint)
    }

    private fun applyViewpointAfterPanelHidden(
            mapViewController: MapViewController,
            viewpoint: Viewpoint
    ) {
        // One-time subscription: it applies the viewpoint on the next hide only, and nothing
        // happens if the panel is never hidden.
        subscribeOnce(mapViewController.mapPanel.onHidden) { _, _ ->
            mapViewController.viewport.setViewpoint2(viewpoint, true)
        }
    }

}
