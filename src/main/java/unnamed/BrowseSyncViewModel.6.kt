package unnamed

import android.content.Intent
import android.util.Log
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.download.BrowseRefreshDownloadService
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.LocalPreplannedMapAreaPathBuilder
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.models.service.creator.LocalMapAreaBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.sync.SyncInfoFactory
import com.esri.apps.browse.sync.SyncMapHelper
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.explorer.BuildConfig
import com.esri.explorer.R
import com.esri.explorer.applink.ExplorerMapRequest
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class BrowseSyncViewModel : BaseController() {
    companion object {
        const val SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY = "explorer_current_account_key"
    }

    private lateinit var mViewInteractionHelper: BrowseViewInteractionHelper

    private var mBrowseDelegate: BrowseDelegate? = null

    private var mBrowseListener: BrowseListener? = null

    private val currentAccountKey: String

    private var isLoading = false

    private val mPortalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> =
            MobileDownloadServicesHolder.getMobileDownloadServices()
                    .portalItemDownloadService

    private val mPreplannedDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>
            by lazy { createPreplannedDownloadService() }

    /**
     * Holding the Lazy itself lets isInitialized() be checked without creating the service; the
     * delegate below reads the same instance, so both share one service.
     */
    private val mOnDemandDownloadServiceLazy: Lazy<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>> =
            lazy { createOnDemandDownloadService() }

    private val mOnDemandDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>
            by mOnDemandDownloadServiceLazy

    /**
     * Lazy delegates resolve on first use, so declaration order does not matter. Reaching
     * updateChecker creates syncInfoFactory, this downloader, syncMapService and all three
     * download services.
     */
    private val mMapPackageDownloader: SyncHistoryRepository by lazy {
        MapPackageDownloader(
                syncMapService, mPortalItemDownloadService,
                mPreplannedDownloadService, mOnDemandDownloadService,
                BuildConfig.VERSION_CODE
        )
    }

    private val syncInfoStore: SyncInfoRepository by lazy {
        SyncInfoStore(
                ApplicationContextHolder.getContext(),
                getMoshi(), syncInfoFactory
        )
    }

    private val syncMapService: SyncMapService by lazy {
        SyncMapService(
                ApplicationContextHolder.getContext()
        )
    }

    private val syncInfoFactory: SyncInfoFactory by lazy {
        ExplorerSyncInfoFactory(mMapPackageDownloader)
    }

    private val syncHelper: SyncMapHelper by lazy {
        SyncMapHelper(
                syncInfoFactory,
                AppDependencyHolder.getAppDependencyContainer().downloadServiceContainers
        )
    }

    private val offlineMapInfo: LocalOfflineMapInfoRepository by lazy {
        SharedPrefsLocalOfflineMapInfoRepository(
                ApplicationContextHolder.getContext(), getMoshi()
        )
    }

    private val updateChecker: BrowseItemUpdateChecker by lazy {
        BrowseItemUpdateChecker(
                Futures.immediateFuture(syncInfoFactory),
                syncHelper, offlineMapInfo,
                mBrowseItemCache,
                BuildConfig.APPLICATION_ID
        )
    }

    private val dialogManager: DialogManager by lazy { SimpleDialogManager(mAppbar) }

    private fun createPreplannedDownloadService(): DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> {
        // Every callback reads mViewInteractionHelper when it fires, so that property must be set
        // before any download event arrives.
        return BrowseRefreshDownloadService(
                AppDependencyHolder.getAppDependencyContainer().downloadServiceContainers.preplannedMapAreaDownloadService,
                { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart) },
                { id ->
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) {
                        // The failure message waits until the stop-time refresh has finished, and
                        // only appears if the parent item is still on top.
                        notifyPreplannedDownloadFailed(id)
                    }
                },
                { preplannedDownloadId ->
                    onPreplannedDownloadCompleted(preplannedDownloadId)
                    // The completion handler runs before the refresh starts, so the refreshed
                    // sources can already see its result.
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop)
                },
                { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) })
    }

    private fun notifyPreplannedDownloadFailed(id: PreplannedMapAreaDownloadService.Id) {
        if (!isParentItemOnTop(id.parentWebmapItemId)) {
            return
        }

        createMessageFactory().createTransientMessage(R.id.message_preplanned_map_area_download_failed,
                ApplicationContextHolder.getContext()
                        .getString(R.string.preplanned_map_area_download_failed_message))
    }

    private fun createPreplannedLocalItem(id: PreplannedMapAreaDownloadService.Id) {
        // The preplanned area's folder is nested under the parent web map's offline folder, keyed
        // by the area's item id.
        val parentOfflineMapPath = LocalOfflineMapPathBuilder(
                createRecentPortalsSettingsRepository(), id.parentWebmapItemId
        ).build()
        val localPreplannedPath = LocalPreplannedMapAreaPathBuilder(parentOfflineMapPath, id.itemId).build()

        LocalMapAreaBrowseItemCreator(mBrowseItemCache, { itemId: String -> getSyncInfoFactory().invoke(localizedTitle, itemId) },
                ensureMapVisible(), id.parentWebmapItemId).create(File(localPreplannedPath),
                object : FutureCallback<BrowseItem> {
                    override fun onSuccess(browseItem: BrowseItem?) {
                        // A null item leaves the map unsynced, and no error is logged.
                        if (browseItem != null) {
                            syncHelper.syncMap(browseItem)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        // A throwable without a message is logged with an empty string.
                        Log.e(dismissBrowseItemDetailsDialog(), throwable.message ?: "", throwable)
                    }
                })
    }

    private fun createOnDemandDownloadService(): DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> {
        return BrowseRefreshDownloadService(
                AppDependencyHolder.getAppDependencyContainer().downloadServiceContainers.onDemandMapAreaDownloadService,
                { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart) },
                { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) },
                { onDemandDownloadId ->
                    onOnDemandDownloadCompleted(onDemandDownloadId)
                    // Unlike the preplanned service, the stop callback here shows no failure
                    // message.
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop)
                },
                { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) })
    }

    private fun notifyOnDemandDownloadFailed(id: OnDemandMapAreaDownloadService.Id) {
        if (!isParentItemOnTop(id.portalItemId)) {
            return
        }

        createMessageFactory().createTransientMessage(R.id.message_on_demand_map_area_download_failed,
                ApplicationContextHolder.getContext().getString(R.string.on_demand_map_area_download_failed_message))
    }

    // Refreshes every data source and updates the browse items once the last one has finished.
    private fun refreshDataSources(list: List<BrowseDataSource>, onDataSourcesRefreshed: (() -> Unit)? = null) {
        // With an empty list the counter starts at zero and no callback ever runs, so neither
        // updateBrowseItems nor onDataSourcesRefreshed is called.
        val pending = AtomicInteger(list.size)

        for (ds in list) {
            ds.refresh(Runnable {
                // Data sources may call back on different threads; the atomic decrement lets
                // exactly the call that reaches zero run the follow-up.
                if (pending.decrementAndGet() == 0) {
                    getBrowseViewModel().updateBrowseItems()
                    onDataSourcesRefreshed?.invoke()
                }
            })
        }
    }

    override fun getCurrentAccountKey(): String {
        return SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY
    }

    @LayoutRes
    override fun getStartViewLayoutId(): Int {
        return R.layout.app_brand_view_model
    }

    /**
     * Forcing sign-in is what lets hasPendingRedirect offer guest sign-in for an item link when no
     * account is active.
     */
    override fun shouldForceSignIn(): Boolean {
        return true
    }

    override fun isAccountSwitchAllowed(): Boolean {
        return false
    }

    inner class DefaultLifecycleListener : RedirectIntentHandler {

        private var mMapRequest: ExplorerMapRequest? = null
        private var mCanRetry: Boolean = true

        override fun hasPendingRedirect(): Boolean {
            var handledRedirect = false
            val portalUrl = if (mMapRequest != null) mMapRequest!!.portalUrl else null

            val restrictedUrl = AppRestrictions.getPortalUrl(activity)

            if (mMapRequest != null) {
                if (portalUrl != null) {
                    // The portal URL is cleared before the sync-state update, so a request
                    // redirects at most once; later calls fall through to the account checks.
                    mMapRequest!!.portalUrl = null
                    if (updateSyncState(portalUrl, mMapRequest!!.isAnonymousAccess)) {
                        handledRedirect = createNavigationListener()
                    }
                } else {
                    // Order matters: an active account navigates directly, a restricted portal
                    // shows a message, and guest sign-in is offered only when an item id is given.
                    if (AccountManager.getInstance().activeAccount != null) {
                        handledRedirect = createNavigationListener()
                    } else if (restrictedUrl != null) {
                        isLoading = false
                        showMessage(restrictedUrl, mMapRequest!!.isAnonymousAccess)
                    } else if (shouldForceSignIn() && mMapRequest!!.itemId != null
                            && !mMapRequest!!.itemId!!.isBlank()) {
                        isLoading = false
                        onGuestSignIn(null, null)
                    }
                }
            }

            // False when there is no request or when no branch navigated.
            return handledRedirect
        }

        override fun requiresBrowser(): Boolean {
            // True when an item is named but no portal is given, including after
            // hasPendingRedirect has cleared the portal URL.
            return mMapRequest != null && mMapRequest!!.itemId != null && !mMapRequest!!.itemId!!.isBlank()
                    && (mMapRequest!!.portalUrl == null || mMapRequest!!
                    .portalUrl!!.isBlank())
        }

        override fun requiresPermissions(): Boolean {
            // Needs a non-blank portal URL, so it turns false once hasPendingRedirect has consumed
            // that URL.
            return mCanRetry && mMapRequest != null && mMapRequest!!.portalUrl != null
                    && !mMapRequest!!.portalUrl!!.isBlank()
        }

        override fun handleIntent(intent: Intent): Boolean {
            // Any earlier request is dropped first, so a non-matching intent leaves none pending.
            mMapRequest = null
            if (ExplorerMapRequest.isExplorerIntent(intent)) {
                mMapRequest = parseMapRequest(intent)
                // True for any matching intent, even when parsing yields null.
                return true
            }

            return false
        }

        fun getMapRequest(): ExplorerMapRequest? {
            return mMapRequest
        }

        private fun parseMapRequest(intent: Intent): ExplorerMapRequest? {
            var mapRequest: ExplorerMapRequest? = null

            try {
                val data = intent.data
                // An intent without data yields no request and shows no dialog.
                if (data != null) {
                    mapRequest = ExplorerMapRequest.fromUri(data)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // A malformed URI is reported to the user, and null is returned instead of
                // rethrowing.
                AlertDialog.Builder(context).setMessage(R.string.eaf_cannot_create_map_request)
                        .setPositiveButton(R.string.eaf_ok, null).show()
            }

            return mapRequest
        }
    }
}
