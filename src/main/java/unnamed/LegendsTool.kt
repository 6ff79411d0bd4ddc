/*
 * Map tool that shows a legend list in the map's bottom panel. Each activation creates a new
 * LegendListViewModel whose close callback deactivates this tool, has the panel listener reset the
 * legend's scroll position through its callback, and makes the legend the panel root. The menu
 * item toggles between activating the tool and hiding the panel.
 */
package unnamed

import android.view.MenuItem
import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider

class LegendsTool(
    mapViewController: MapViewController,
    private val resourceProvider: ResourceProvider,
    private val layersHelper: LayerListViewModel
) : MapToolBase(R.menu.legends_tool_menu, intArrayOf(R.id.legends_tool_menu_item)) {

    /**
     * Created on first use and shared by activate and deactivate, so both work with the same
     * listener.
     */
    private val onBottomPanelCollapsedTrigger: PanelCollapseListener by lazy { PanelCollapseListener() }

    init {
        mAction = 0
        setMapViewController(mapViewController)
    }

    override fun activate(): Boolean {

        super.activate()
        logAnalyticsEvent()
        val legendsViewModel = createLegendsViewModel()

        getBottomPanel().callback = { legendsViewModel.resetScrollPosition() }
        getBottomPanel().onPanelEvent(mMapViewController.mapPanel)
        mMapViewController.mapPanel.setRoot(legendsViewModel)


        return true
    }

    override fun deactivate() {
        super.deactivate()
        getBottomPanel().onPanelChanged()
    }

    private fun logAnalyticsEvent() {
        AnalyticsTracker.getInstance().trackToolUse("Legend")
    }

    /**
     * A tap while active hides the panel instead of activating again; other menu ids return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.legends_tool_menu_item) {
            if (status != MapToolBase.MapToolStatus.Active) {
                activate()
            } else {
                closeBottomPanel()
            }
            return true
        }
        return false
    }

    /**
     * The trailing lambda runs deactivate when the legend view model calls back.
     */
    private fun createLegendsViewModel(): LegendListViewModel {
        return LegendListViewModel(resourceProvider,
                layersHelper) { deactivate() }
    }

    private fun closeBottomPanel() {
        mMapViewController.mapPanel.hideAll()
    }

    override fun updateAvailability(mapItem: MapItem?) {

    }

    private fun getBottomPanel(): PanelCollapseListener {
        return onBottomPanelCollapsedTrigger
    }

    companion object {
        const val TAG = "LegendsTool"
    }
}
