package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import com.esri.apps.androidcore.context.getStorageManager
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.BrowseViewModelSupplier
import com.esri.apps.browse.download.BrowseRefreshDownloadService
import com.esri.apps.browse.download.MmpkDownloadableBrowseItemHandler
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.RuntimeExtensions
import com.esri.apps.browse.models.service.creator.OnlineMapPackageBrowseItemCreator
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.event.plusAssign
import com.esri.apps.legacy.utils.ConnectivityUtils
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowseSyncViewModel : OfflineMapBrowser() {

    private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> =
        createPortalItemDownloadService()

    private val onDemandDownloadService: Lazy<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>>

    private val mapPackagePendingPathCreator: (String) -> String

    private lateinit var viewInteractionHelper: BrowseViewInteractionHelper

    private val itemClickListener: View.OnClickListener

    var active = false

    override fun createBrowseViewModel(portal: Portal?): BrowseViewModel {
        val viewInteractionHelper = createViewInteractionHelper(portal)
        val activeAccount = AccountManager.getInstance().activeAccount
        // Guest accounts browse offline sources only; any other account gets the portal-backed
        // online source.
        val browseDataSourceHolder = if (!activeAccount.isGuest) {
            createOnlineBrowseSource(portal, viewInteractionHelper)
        } else {
            createOfflineBrowseSource(portal, viewInteractionHelper)
        }
        val browseViewModelSupplier = BrowseViewModelSupplier()
        val menuItems = BrowseMenuBuilder()
            .addSearchItem(browseViewModelSupplier, true)
            .addSortItem(true)
            .addAccountItem(true)
            .menuItems
        val browseViewModel = MmpkBrowseViewModel(
            browseDataSourceHolder,
            viewInteractionHelper,
            menuItems,
            active,
            mResourceProvider,
            ::hasOnDemandMapAreasDownloading
        )
        // The search menu item was built before the view model existed, so the supplier is filled
        // in afterwards for it to reach the view model.
        browseViewModelSupplier.browseViewModel = browseViewModel
        restoreSortState(viewInteractionHelper, browseViewModel, browseDataSourceHolder.sortManager)
        this.viewInteractionHelper = viewInteractionHelper
        return browseViewModel
    }

    override fun createViewInteractionHelper(portal: Portal?): BrowseViewInteractionHelper {
        val context = context
        val downloadableItemHandler = createDownloadableItemHandler(context, portal)
        return BrowseViewInteractionHelper(
            mBrowseItemCache,
            mBrowseItemClickListener,
            PortalMenuItemProvider(portal, downloadableItemHandler, browseItemUpdateChecker),
            downloadableItemHandler,
            onStartDelayed
        )
    }

    private fun createPortalItemDownloadService(): DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> {
        // The first callback refreshes the start set of data sources and the other three all
        // refresh the stop set. They read mViewInteractionHelper only when a callback fires, not
        // while this property is being initialized.
        return BrowseRefreshDownloadService(
            ServiceRegistry.instance().downloadServices().portalItemDownloadService(),
            { mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart.refreshDataSources() },
            { mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop.refreshDataSources() },
            { mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop.refreshDataSources() },
            { mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop.refreshDataSources() }
        )
    }

    private fun createDownloadableItemHandler(
        context: Context,
        portal: Portal?
    ): MmpkDownloadableBrowseItemHandler {
        val mmpkDownloadableBrowseItemHandler = MmpkDownloadableBrowseItemHandler(
            context.getStorageManager(),
            AppResourceProvider.getInstance(),
            portalItemDownloadService,
            createMessageFactory(),
            createAuthenticationCoordinator(),
            { settingsRepository.isWifiDownloadsEnabled },
            StorageDirectoryProvider(context),
            ::createDownloadRequest,
            ::openBrowseItem
        )
        // When the handler reports a deleted item, the current map is cleared if it shows that
        // item, the item is set up again for download, and the local-deletion data sources are
        // refreshed.
        mmpkDownloadableBrowseItemHandler.browseItemDeletedEvent += { _, browseItem ->
            addToFavorites(browseItem, portal)
        }
        return mmpkDownloadableBrowseItemHandler
    }

    private fun addToFavorites(item: BrowseItem, portal: Portal?) {
        showOwnerDetails(item)

        removeFromFavorites(item, portal)
        mViewInteractionHelper.dataSourcesToRefreshOnLocalItemDeleted.refreshDataSources()
    }

    private fun removeFromFavorites(item: BrowseItem, portal: Portal?) {
        // Runs asynchronously, so the refresh in addToFavorites happens before the portal item has
        // loaded and the browse item is reconfigured.
        GlobalScope.launch {
            // With no portal there is nothing to reload from, so the item is left unchanged.
            if (portal != null) {
                // Re-setup item for download
                try {
                    val portalItem = PortalItem(portal, item.itemId)
                    portalItem.awaitLoad()

                    OnlineMapPackageBrowseItemCreator(mMapPackageDownloadPathCreator, mBrowseItemCache)
                            .configureBrowseItem(portalItem, item)
                } catch (e: Throwable) {
                    Log.e("", "Error updating browse item", e)
                }
            }
        }
    }

    /**
     * Clears the current map when it is the map of the given item.
     */
    private fun showOwnerDetails(item: BrowseItem) {
        // Does nothing when no map is current; inside the block, this is the current map id.
        mCurrentMapIdSupplier.currentMapId?.run {
            val mapId = RuntimeExtensions.getMapItemId(item)
            if (mapId == this) {
                clearCurrentMap(null, null, null)
            }
        }
    }

    private fun createDownloadRequest(item: BrowseItem): PortalItemDownloadService.Request {
        return PortalItemDownloadService.Request(
            createAuthenticationCoordinator(),
            item.downloadConfig.portal,
            item.itemId,
            getMapPackagePath(item.itemId),
            mapPackagePendingPathCreator(item.itemId),
            fileSize = item.downloadConfig.fileSize,
            title = item.title
        )
    }

    private fun createOnlineBrowseSource(
        portal: Portal?,
        viewInteractionHelper: BrowseViewInteractionHelper
    ): BrowseDataSourceHolder {
        return PortalBrowseDataSourceManager(
            portal,
            mBrowseItemCache,
            viewInteractionHelper,
            portalItemDownloadService,
            { localizedTitle },
            dismissSettingsDialog(),
            ::getMmpkPublicStoragePaths,
            createRecentPortalsSettingsRepository(),
            mMapPackageDownloadPathCreator,
            mCurrentMapIdSupplier,
            { ConnectivityUtils.hasInternetConnection(context) }
        )
    }

    private fun createOfflineBrowseSource(
        portal: Portal?,
        viewInteractionHelper: BrowseViewInteractionHelper
    ): BrowseDataSourceHolder {
        return OfflineMapBrowseDataSourceConfiguration(
            portal,
            mBrowseItemCache,
            viewInteractionHelper,
            portalItemDownloadService,
            { localizedTitle },
            dismissSettingsDialog(),
            getMmpkPublicStoragePaths(),
            createRecentPortalsSettingsRepository(),
            mMapPackageDownloadPathCreator,
            mCurrentMapIdSupplier,
            { ConnectivityUtils.hasInternetConnection(context) }
        )
    }

    companion object
}
