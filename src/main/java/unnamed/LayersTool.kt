/*
 * Map tool that shows a layer list in the map panel and zooms to a chosen layer. Activating it
 * records the tool use, builds a fresh LayersViewModel, points the shared collapse listener at
 * that model's scrollToTop and makes the model the panel root. Deactivating it clears that
 * callback. Choosing an item hides the panel and zooms once the panel reports it is hidden. The
 * menu item collapses the panel while the tool is active and activates the tool otherwise.
 */
package unnamed

import android.util.Log
import android.view.MenuItem
import com.esri.appframework.R
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.event.subscribeOnce
import com.esri.apps.legacyconcurrency.loadAsync
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus

class LayersTool(
        mapViewController: MapViewController,
        private val resourceProvider: ResourceProvider,
        private val layersHelper: LayerListViewModel
) : MapToolBase(R.menu.layers_tool_menu, intArrayOf(R.id.layers_tool_menu_item)) {

    companion object {
        const val TAG = "LayersTool"
    }

    /**
     * Lazy, so one listener instance is reused by every activate and deactivate.
     */
    private val onBottomPanelCollapsedTrigger: PanelCollapseListener by lazy { PanelCollapseListener() }
    /**
     * Subscribing before hideAll keeps a hidden event raised during that call from being missed.
     * The zoom runs only after the panel is hidden.
     */
    private val layerSelectionListener = ResultListener { layerItemViewModel ->
        mMapViewController.mapPanel.let { panel ->
            panel.onHidden.subscribeOnce { _, _ ->
                zoomToLayerItem(layerItemViewModel)
            }

            panel.hideAll()
        }
    }

    init {
        mAction = 2
        setMapViewController(mapViewController)
    }

    override fun activate(): Boolean {
        super.activate()

        trackToolUse()

        val layersViewModel = createLayersViewModel()

        onBottomPanelCollapsedTrigger
                .also { panelCollapseListener ->
                    panelCollapseListener.callback = layersViewModel::scrollToTop
                    panelCollapseListener.onPanelEvent(mMapViewController.mapPanel)
                }
        mMapViewController.mapPanel.setRoot(layersViewModel)

        return true
    }

    private fun trackToolUse() {
        AnalyticsTracker.getInstance().trackToolUse("Layers Tool")
        AnalyticsManager.track("Tool Use", "Layers Tool")
    }

    override fun deactivate() {
        super.deactivate()

        onBottomPanelCollapsedTrigger
                .also { panelCollapseListener ->
                    panelCollapseListener.callback = null
                    panelCollapseListener.onPanelChanged()
                }
    }

    override fun onMenuItemClick(item: MenuItem) =
            when (item.itemId) {
                R.id.layers_tool_menu_item -> {
                    // An active tool collapses the panel and any other status activates it. Either
                    // way the click counts as handled.
                    when (status) {
                        MapToolStatus.Active -> collapseMapPanel()
                        else -> activate()
                    }
                    true
                }
                else -> false
            }

    override fun updateAvailability(mapItem: MapItem?) {}

    /**
     * deactivate is passed as a function reference so the view model can end the tool.
     */
    private fun createLayersViewModel() =
            LayersViewModel(resourceProvider, layersHelper, layerSelectionListener, ::deactivate)

    private fun zoomToLayerItem(layerItemViewModel: LayerItemViewModel) {
        // Items or content of any other kind fall through with no zoom.
        when (layerItemViewModel) {
            is LayerItemViewModel2 -> layerItemViewModel.layerContentItem.content.let { layerContent ->
                when (layerContent) {
                    is Layer -> zoomToLayer(layerContent)
                    is ArcGISSublayer -> zoomToSublayer(layerContent)
                }
            }
            is MarkupLayerItemViewModel -> {
                // Markup overlays with no graphics are skipped.
                if (layerItemViewModel.markupLayer.overlay.graphics.any()) {
                    zoomToEnvelope(layerItemViewModel.markupLayer.overlay.extent)
                }
            }
        }
    }

    private fun zoomToLayer(layer: Layer) {
        // A loaded layer zooms at once. An unloaded layer is reloaded only when its load error
        // passes isJsonEmbeddedError; otherwise nothing happens.
        if (layer.loadStatus == LoadStatus.LOADED) {
            zoomToEnvelope(layer.fullExtent)
        } else if (layer.loadStatus != LoadStatus.LOADED && isJsonEmbeddedError(layer.loadError)) {
            layer.loadAsync(
                    { zoomToEnvelope(it.fullExtent) },
                    { _, e ->
                        Log.e(TAG, "error loading layer", e)
                    })
        }
    }

    private fun zoomToSublayer(sublayer: ArcGISSublayer) {
        sublayer.loadAsync(
                { zoomToEnvelope(it.mapServiceSublayerInfo?.extent) },
                { _, e ->
                    Log.e(TAG, "error loading sub-layer", e)
                })
    }

    fun zoomToEnvelope(envelope: Envelope?) =
            when {
                // A null or empty envelope is a no-op, so callers may pass a missing sublayer
                // extent.
                envelope == null || envelope.isEmpty -> Unit
                else -> mMapViewController.setViewpointToEnvelope(envelope)
            }

    private fun collapseMapPanel() = mMapViewController.mapPanel.hideAll()
}
