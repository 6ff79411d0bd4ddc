/*
 * Adds a basemap menu item to the map view that switches between activating this tool and hiding
 * the map panel. Activation registers with the event bus, gives the panel to the collapse
 * listener, makes the view model the panel's root, starts the basemap fetch in the background and
 * records analytics. Deactivation undoes the listener and the bus registration. It can also be
 * triggered from the view model's onDeactivated callback. A successful basemap change collapses an
 * expanded bottom panel, and configuration changes make the view model recompute its grid column
 * count.
 */
package com.esri.apps.basemaps

import android.view.MenuItem
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.permission.PermissionsRequester
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.legacy.BusProvider
import com.esri.apps.legacy.events.activity.OnConfigurationChangeEvent
import com.esri.apps.messaging.MessageFactory
import com.esri.arcgisruntime.mapping.Basemap
import com.squareup.otto.Subscribe
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.MapItem
import unnamed.PanelCoordinator.PanelState
import unnamed.MapToolBase
import unnamed.MapViewController
import unnamed.PanelCollapseListener

/**
 * When availabilityProvider is null, the view model treats every loaded basemap as available.
 */
class BasemapTool constructor(
    private val mapViewController: MapViewController,
    resourceProvider: ResourceProvider,
    isCompact: Boolean,
    val messageFactory: MessageFactory,
    val requester: PermissionsRequester,
    availabilityProvider: ((Basemap) -> BasemapAvailability)? = null
) : MapToolBase(
    R.menu.eaf_map_view_basemap_menu,
    intArrayOf(R.id.eaf_map_view_basemap_menu_item)
) {
    val browseItemCache = BrowseItemCache()

    internal val basemapToolViewModel: BasemapToolViewModel

    init {
        mAction = 0
        mMapViewController = mapViewController

        // The portal is read from the active account once, at construction. The cast throws if the
        // controller's geographicMap is not a MapItem.
        basemapToolViewModel = BasemapToolViewModel(
            AccountManager.getInstance().activeAccount.portal,
            mMapViewController.geographicMap as MapItem,
            browseItemCache,
            resourceProvider,
            isCompact,
            messageFactory,
            availabilityProvider
        )

        // These callbacks link the two classes. A successful switch collapses the panel, and
        // deactivating the view model deactivates this tool.
        basemapToolViewModel.onBasemapChangeSuccess = {
            onBasemapChanged()}
        basemapToolViewModel.onDeactivatedCallback = {
            deactivate()
        }
    }

    /**
     * Forwarded to the view model, which applies the value to a basemap only when that basemap is
     * about to be set on the map. Changing it does not rescale the basemap already shown.
     */
    var maxScale : Double?
        get() = basemapToolViewModel.maxScale
        set(maxScale) {
            basemapToolViewModel.maxScale = maxScale
        }

    /**
     * Tracks bus registration so that repeated activate or deactivate calls register or unregister
     * at most once.
     */
    private var isRegisteredWithBusProvider = false

    /**
     * Created lazily on the first activation and then reused. Its callback returns the basemap
     * grid to the top.
     */
    private val onBottomPanelCollapsedTrigger: PanelCollapseListener by lazy {
        PanelCollapseListener {
            basemapToolViewModel.resetScrollPosition()
        }
    }

    override fun updateAvailability(mapItem: MapItem?) {
    }

    override fun activate(): Boolean {
        super.activate()
        registerWithBusProvider()
        onBottomPanelCollapsedTrigger.onPanelEvent(mMapViewController.mapPanel)
        mMapViewController.mapPanel.setRoot(basemapToolViewModel)
        // fetchBasemaps is a suspend function, so it is launched on GlobalScope and activate
        // returns without waiting for it.
        GlobalScope.launch {
            basemapToolViewModel.fetchBasemaps()
        }

        // Record the tool use with both analytics services.
        AnalyticsTracker.getInstance().trackToolUse("Basemap Tool")

        AnalyticsManager.track("Tool Use", "Basemap Tool")

        return true
    }

    private fun registerWithBusProvider() {
        if (!isRegisteredWithBusProvider) {
            BusProvider.getInstance().register(this)
            isRegisteredWithBusProvider = true
        }
    }

    /**
     * Also reached through the view model's onDeactivatedCallback when its panel is deactivated.
     */
    override fun deactivate() {
        super.deactivate()
        onBottomPanelCollapsedTrigger.onPanelChanged()
        unregisterFromBusProvider()
    }

    private fun unregisterFromBusProvider() {
        if (isRegisteredWithBusProvider) {
            BusProvider.getInstance().unregister(this)
            isRegisteredWithBusProvider = false
        }
    }

    /**
     * Consumes only the basemap item, and returns false so other menu items reach their own
     * handlers.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.eaf_map_view_basemap_menu_item) {
            if (status != MapToolBase.MapToolStatus.Active) {
                activate()
            } else {
                closeBasemapsToolPanel()
            }
            return true
        }
        return false
    }

    /**
     * Runs after the view model has set the new basemap on the map. An already collapsed or hidden
     * panel is left as it is.
     */
    private fun onBasemapChanged() {
        if (mapViewController.mapPanel.panelState.value == PanelState.BOTTOM_PANEL_EXPANDED) {
            mapViewController.mapPanel.onPanelStateChanged(PanelState.BOTTOM_PANEL_COLLAPSED)
        }
    }

    private fun closeBasemapsToolPanel() {
        mMapViewController.mapPanel.hideAll()
    }

    /**
     * Recomputes the basemap grid column count after a configuration change.
     */
    @Subscribe
    fun onConfigurationChangeEvent(event: OnConfigurationChangeEvent) {
        basemapToolViewModel.resetColumnCount()
    }
}
