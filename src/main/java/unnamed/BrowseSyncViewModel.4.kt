package unnamed

import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.BrowseViewInteractionHelper.DownloadableBrowseItemHandler
import com.esri.apps.browse.BrowseViewModelSupplier
import com.esri.apps.browse.download.MapAreaDownloadableBrowseItemHandler
import com.esri.apps.browse.download.ondemand.RenameOnDemandMapAreaHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.data.isWebmapWithPreplannedAreas
import com.esri.apps.browse.models.data.portalItem
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.commoncomponents.system.ExternalStoragePathProvider
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.repositories.KeyValueRepository
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.explorer.R
import unnamed.BrowseMenuBuilder

internal class BrowseSyncViewModel(owningActivity: CurrentActivitySupplier,
                                   internal val onBrowseMapLoaded: OnBrowseMapLoadedListener?,
                                   onErrorMessageListener: OnErrorMessageListener) : BaseController(owningActivity, onErrorMessageListener) {

    private var interactionHelper: BrowseViewInteractionHelper
    private var templateBrowseViewModel: TemplateBrowseViewModel

    private var offlineMapAreaCoordinator: AddOfflineMapAreaCoordinator? = null
    private var active: Boolean = false
    private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>
    private val preplannedDownloadService: Lazy<DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>>
    private val preplannedDownloadLazy: Lazy<DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>>
    private val browseItemEvent: RaisableEventImpl<BrowseItem>

    private val keyValueCache: KeyValueRepository
    private val storageDirectoryLazy: Lazy<String>

    private val browseItemUpdateChecker: Lazy<BrowseItemUpdateChecker>

    private val downloadFailedHandler: (Any, DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>) -> Unit

    companion object

    private fun getSideLoadMmpkPaths(): Collection<String> {
        return ExternalStoragePathProvider(getCurrentActivity()).sideLoadMmpkPaths
    }

    /**
     * Returns a child view model only for group payloads, for maps whose portal item either has
     * preplanned areas or has an on-demand download running, and for local offline maps. Any other
     * payload, or a map without a portal item, yields null.
     */
    override fun createBrowseViewModelFor(browseItem: BrowseItem): BrowseViewModel? {
        var viewModel: BrowseViewModel? = null
        val payload = browseItem.getPayload()
        if (payload is PortalGroupPayload) {
            viewModel = createPortalGroupViewModel(payload.portalGroup)
        } else if (payload is ArcGISMap) {
            var portalItem = payload.portalItem
            if (portalItem != null) {
                portalItem = when {
                    // A web map with no preplanned areas and no active download for its item id
                    // falls through to null, so no child view model is built for it.
                    portalItem.isWebmapWithPreplannedAreas || hasOnDemandDownloads(portalItem) -> portalItem
                    else -> null
                }
                if (portalItem != null) {
                    viewModel = createBrowseViewModel(portalItem.title, browseItem, portalItem.portal, portalItem.itemId)
                }
            }
        } else if (payload is LocalOfflineMap) {
            // The portal for a local offline map is taken from the current view model's data
            // source holder, and only when that view model is an OnDemandAreaBrowseViewModel with
            // a holder. Otherwise null is passed on as the portal.
            var portal: Portal? = null
            val mBrowseViewModel = mBrowseViewModel
            if (mBrowseViewModel is OnDemandAreaBrowseViewModel) {
                val groupSourceHolder = mBrowseViewModel.dataSourceHolder
                if (groupSourceHolder != null) {
                    portal = groupSourceHolder.portal
                }
            }

            val map = payload
            viewModel = createBrowseViewModel(map.title ?: "", browseItem, portal, map.itemId)
        }

        return viewModel
    }

    private fun createPortalGroupViewModel(group: PortalGroup): BrowseViewModel? {
        val helper = createViewInteractionHelper(group.portal)
        val dataSources = PortalGroupDataSources(
                group,
                mBrowseItemCache,
                mMapPackageDownloadPathCreator,
                portalItemDownloadService,
                { getLocalizedTitle() },
                dismissSettingsDialog(),
                createRecentPortalsSettingsRepository(),
                helper)
        // The supplier gets its view model once the view model is built
        val supplier = BrowseViewModelSupplier()
        val menuItems = BrowseMenuBuilder().addSearchItem(supplier, true).addSortItem(true).menuItems
        // The active flag is a Boolean passed by value, so later changes to it do not reach this
        // view model.
        val browseViewModel = OnDemandAreaBrowseViewModel(
                dataSources,
                helper,
                menuItems,
                active,
                mResourceProvider,
                this::hasOnDemandMapAreasDownloading)
        browseViewModel.toolbar.title = group.title
        browseViewModel.toolbar.setNavigationIconId(R.drawable.eaf_arrow_back_black_87)
        browseViewModel.toolbar.setNavigationRunnable(Runnable { getNavigationViewController().goBack() })
        // The search item added above reads its view model through this supplier, so it has no
        // view model until this call.
        supplier.setBrowseViewModel(browseViewModel)

        //restore sort state
        restoreSortState(helper, browseViewModel, dataSources.persistedSortManager)

        return browseViewModel
    }

    private fun hasOnDemandDownloads(item: PortalItem): Boolean {
        // Downloads are matched on portal item id alone, so any active download for the item
        // counts, whatever area it covers.
        val activeDownloads = clearCurrentMap().activeDownloads
        return activeDownloads
                .filter { id -> id.portalItemId == item.itemId }
                .any()
    }

    private fun createInteractionHelper(portal: Portal): BrowseViewInteractionHelper {
        // The same handler instance goes both to the menu item provider and to the helper, so the
        // two share one handler.
        val handler = createDownloadableItemHandler()
        return BrowseViewInteractionHelper(mBrowseItemCache,
                mBrowseItemClickListener,
                PortalMenuItemProvider(portal, handler, getBrowseItemUpdateChecker2()),
                handler,
                onStartDelayed())
    }

    private fun createRenameMenuItem(browseItem: BrowseItem): MenuItemViewModel {
        return MenuItemViewModel(R.menu.browse_item_menu_rename_map_area,
                R.id.browse_item_rename_map_area,
                Runnable {
                    val helper = RenameOnDemandMapAreaHelper(getLocalMapAreaTitleRepository())
                    helper.renameMapArea(getContext(), browseItem) {
                        // After the rename, the current map is cleared only when the renamed area
                        // is the one currently open.
                        if (isCurrentMap(browseItem.itemId)) {
                            setCurrentMap(null, null, null)
                        }
                    }
                })
    }

    private fun createHandlerMenuItem(handler: DownloadableBrowseItemHandler, navigationController: BrowseViewModel, browseItem: BrowseItem, enabled: Boolean): MenuItemViewModel {
        val menuItemViewModel = MenuItemViewModel(
                R.menu.browse_item_menu_remove_area,
                R.id.browse_item_menu_remove_area,
                RemoveMapAreaRunnable(handler, navigationController, browseItem)
        )
        // The item is always created first and the enabled state is applied afterwards, so a
        // disabled item still carries its remove runnable.
        menuItemViewModel.isEnabled = enabled
        return menuItemViewModel
    }

        /**
         * A new handler is built on each call. It is created with sync support turned on.
         */
        private fun createDownloadableItemHandler(): DownloadableBrowseItemHandler {
            return MapAreaDownloadableBrowseItemHandler(
                    { getContext() },
                    dismissOwnerDetailsDialog(),
                    clearCurrentMap(),
                    getDownloadsDirectory(),
                    createRecentPortalsSettingsRepository(),
                    ResourceProviders.getResourceProvider(),
                    createMessageFactory(),
                    { getLocalizedTitle() },
                    browseItemEvent,
                    mBrowseItemCache,
                    ensureMapVisible(),
                    onStartDelayed(),
                    OfflineMapAreaAnalyticsTracker,
                    isSyncSupported = true)
        }

    private fun createSyncViewModel(portal: Portal, itemId: String, helper: BrowseViewInteractionHelper): OfflineMapBrowseViewModel {
        return OfflineMapBrowseViewModel(
                mBrowseItemCache,
                helper,
                dismissOwnerDetailsDialog(),//preplannedDownloadService
                clearCurrentMap(),//onDemandDownloadService
                getApplicationContext2(),//syncMapService
                finishWithoutSplash(),//syncInfoFactory
                createRecentPortalsSettingsRepository(),
                ensureMapVisible(),
                getBrowseItemUpdateChecker2(),
                BrowseItemThumbnailHelper.getInstance(),
                { getLocalizedTitle() },
                portal,
                mCurrentMapIdSupplier,
                itemId)
    }

    private fun createTitledViewModel(title: String, dataSource: BrowseDataSourceHolder, helper: BrowseViewInteractionHelper, menuItems: List<MenuItemViewModel>): BrowseViewModel {
        // Unlike the group view model, this one is always created with its active flag set to
        // false.
        val titledViewModel = OnDemandAreaBrowseViewModel(
                dataSource,
                helper,
                menuItems,
                false,
                mResourceProvider,
                this::hasOnDemandMapAreasDownloading
        )
        titledViewModel.toolbar.title = title
        titledViewModel.toolbar.setNavigationIconId(R.drawable.eaf_arrow_back_black_87)
        titledViewModel.toolbar.setNavigationRunnable(Runnable { getNavigationViewController().goBack() })
        return titledViewModel
    }
    private fun createMapDetailsMenuItem(browseItem: BrowseItem): MenuItemViewModel {
        return MenuItemViewModel(R.menu.eaf_browse_item_menu_map_details,
                R.id.eaf_browse_item_menu_map_details,
                Runnable { getBrowseItemClickListener().onBrowseItemDetailsClicked(browseItem) })
    }

    private fun createAddOfflineMenuItem(browseItem: BrowseItem, onComplete: () -> Unit): MenuItemViewModel {
        return MenuItemViewModel(R.menu.browse_item_menu_add_offline_area,
                R.id.browse_item_menu_add_offline_area,
                Runnable { addOfflineMapArea(browseItem, onComplete) })
    }

    private fun addOfflineMapArea(item: BrowseItem, function: () -> Unit) {
        val payload = item.getPayload()
        // The !! is needed because portalItem is an extension property. Kotlin does not smart-cast
        // it after the null check.
        val portalItem = if (payload is ArcGISMap && payload.portalItem != null) {
            payload.portalItem!!
        } else if (payload is LocalOfflineMap) {
            // A local offline map has no portal of its own. The item is rebuilt from its stored id
            // against the active account's portal, so the lookup goes to whichever portal is
            // currently signed in.
            PortalItem(AccountManager.getInstance().getActiveAccount().portal, payload.itemId)
        } else {
            // Any other payload, and any map without a portal item, is rejected here before any
            // offline area work starts.
            throw IllegalArgumentException("BrowseItem does not contain an ArcGISMap")
        }

        addOfflineMapAreaForItem(portalItem, function)
    }
}
