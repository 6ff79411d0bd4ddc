/*
 * Reacts to dropped map pins by titling the pin's graphic and showing its details in the map
 * panel. The constructor registers one inner listener. On each drop it sets the graphic's title,
 * clears the map selection, and then does one of two things. If a detail view controller is still
 * held, it refills that controller with the new graphic. Otherwise it builds a new controller and
 * makes it the panel root. The listener keeps the controller until the controller's deactivation
 * callback clears it.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.legacy.views.ToolbarContainerView
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

class DropPinTool(
    mapViewController: MapViewController,
    graphicsOverlay: GraphicsOverlay,
    private val graphicPresenter: GraphicDetailProvider
) : DropPinController(mapViewController, graphicsOverlay) {

    init {
        // Registered in init, so every instance handles drops without further setup.
        addDropPinListener(DropPinTapListener())
    }

    internal inner class DropPinTapListener : DropPinListener {
        /**
         * Null before the first popup and after deactivation. Non-null means the open view is
         * refilled rather than rebuilt.
         */
        private var viewController: ElementDetailViewController? = null

        override fun onPinDropped(mapPoint: Point, graphicsOverlay: GraphicsOverlay, graphic: Graphic) {
            // The !! throws if the map view controller has no activity when a pin is dropped.
            val title = mMapViewController.activity!!.getString(R.string.eaf_dropped_pin)
            ElementAttributes.setTitle(graphic, title)
            showPopup(graphic)
        }

        private fun showPopup(graphic: Graphic) {
            mMapViewController.clearSelection()

            // On this reuse path the panel root is not set again, so the selection and
            // bring-into-view block below does not run.
            if (viewController != null) {
                viewController!!.setPresenterAndElement(graphicPresenter, graphic, null)
                return
            }

            val viewController = ElementDetailViewController()

            // Reuse the map's dependencies, but without the toolbar container
            val dependencyContainer = DependencyContainer.Builder(mMapViewController.dependencyContainer)
                    .removeDependency(ToolbarContainerView::class.java)
                    .create()
            viewController.dependencyContainer = dependencyContainer
            viewController.layoutResId = R.layout.eaf_popup_element_detail_view_controller
            viewController.setDefaultScrollViewId(0)

            viewController.isShowBanners = true

            viewController.title = dependencyContainer.currentActivity.getString(R.string.details)
            viewController.setPresenterAndElement(graphicPresenter, graphic, null)
            viewController.setActivateListener(object : ActivateListener {

                override fun onActivated() {
                    (viewController.presenter as? ActivateListener)?.onActivated()
                }

                override fun onDeactivated() {
                    (viewController.presenter as? ActivateListener)?.onDeactivated()

                    // Clearing the field makes the next drop build a fresh controller.
                    this@DropPinTapListener.viewController = null
                }
            })

            this.viewController = viewController
            val vm = ViewControllerViewModel(viewController)
            // The block records the graphic as the selected element and moves the map view to it.
            mMapViewController.mapPanel.setRoot(vm) {
                val entry = InfoPanelContent.ElementEntry(graphicPresenter, graphic)
                mMapViewController.setSelectedElementState(entry)
                entry.bringElementIntoView(MapViewpointSource(mMapViewController.mMapView))
            }
        }

    }
}
