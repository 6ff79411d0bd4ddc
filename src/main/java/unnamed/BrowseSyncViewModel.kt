package unnamed

import android.content.Context
import android.view.View
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.RuntimeExtensions
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.sync.SyncInfoFactory
import com.esri.apps.browse.sync.SyncMapHelper
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.commoncomponents.system.ExternalStoragePathProvider
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoKeyValueRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.KeyValueSyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.KeyValueSyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceWithHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceWithInfoRepository
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.repositories.KeyValueRepository
import com.esri.apps.repositories.MapKeyValueRepository
import com.esri.apps.viewcontrollers.ViewController
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.explorer.R
import com.esri.explorer.applink.ExplorerMapRequest
import java.io.File
import java.util.Date
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowseSyncViewModel(
        activityProvider: CurrentActivityProvider,
        navigationDrawerViewController: NavigatingViewController
) :
        OfflineMapBrowser(
                activityProvider, navigationDrawerViewController
        ) {

    private val currentAccountKey: String = "com.esri.explorer.local_map_area_title_repository"

    private var isFirstLoad = true

    private val itemClickListener = View.OnClickListener { settingsDialog.dismiss() }

    /**
     * Created eagerly at construction, unlike the preplanned and on-demand services, which are
     * built on first access.
     */
    private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> =
            createPortalItemDownloadService()

    private val preplannedDownloadServiceLazy = lazy { createPreplannedDownloadService() }

    private val preplannedDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> by preplannedDownloadServiceLazy

    private val onDemandDownloadServiceLazy = lazy { createOnDemandDownloadService() }

    private val onDemandDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> by onDemandDownloadServiceLazy

    private val browseItemEvent = RaisableEventImpl<BrowseItem>()

    /**
     * This cache lives only in memory and is shared with the sync history repository, so its
     * contents are lost with the process.
     */
    private val keyValueCache: KeyValueRepository = MapKeyValueRepository(mutableMapOf())

    private val syncHistoryRepository by lazy {
        val sharedPreferences = context.getSharedPreferences("com.esri.explorer.sync_history_repository", Context.MODE_PRIVATE)

        KeyValueSyncHistoryRepository(SharedPreferencesRepository(sharedPreferences), keyValueCache)
    }

    private val syncInfoRepository by lazy {
        val sharedPreferences =
                context.getSharedPreferences("com.esri.explorer.sync_info_repository", Context.MODE_PRIVATE)

        KeyValueSyncInfoRepository(SharedPreferencesRepository(sharedPreferences))
    }

    /**
     * Decorators are layered with history outermost, then info, then the shared service. The date
     * lambda is called on each use, so every history entry gets the current time rather than the
     * construction time.
     */
    private val syncMapService: SyncMapService by lazy {
        SyncMapServiceWithHistoryRepository(
                SyncMapServiceWithInfoRepository(
                        AppServiceLocator.getInstance().dependencies.syncMapService,
                        syncInfoRepository
                ),
                syncHistoryRepository,
                { Date() }
        )
    }

    private val syncInfoFactory by lazy {
        SyncInfoFactory(
                syncMapService,
                syncHistoryRepository,
                syncInfoRepository,
                true
        )
    }

    private val syncMapHelper by lazy {
        // The signed-in user's name is resolved once; guests sync without a name
        val userName = AccountManager.getInstance().activeAccount
                ?.takeIf { !it.isGuest }
                ?.let { SyncMapService.UserName(it.fullname, it.username) }

        // The portal item id is read on each call, while the user name is fixed when this helper
        // is first created. A later account change is therefore not seen. The sync direction
        // returned is always NONE, whatever map is passed.
        val helper = SyncMapHelper(
                syncMapService,
                { getPortalItemId() },
                { userName },
                syncInfoFactory,
                { _: ArcGISMap -> SyncMapService.SyncDirection.NONE }
        )

        helper
    }

    private val localOfflineMapInfoRepository by lazy {
        val sharedPreferences =
                context.getSharedPreferences("com.esri.explorer.local_offline_map_info_repository", Context.MODE_PRIVATE)

        LocalOfflineMapInfoKeyValueRepository(
                SharedPreferencesRepository(sharedPreferences)
        )
    }

    private val browseItemUpdateChecker by lazy {
        BrowseItemUpdateChecker(mMapPackageDownloadPathCreator)
    }

    private val dependencyHelper by lazy {
        DependencyHelper(this.dependencyContainer)
    }

    /**
     * The notification is suppressed only when this browser has a download for the parent webmap
     * and the app is in the foreground. In every other case the event args are left unchanged.
     */
    private val mOnDownloadFailedListener: (Any, DownloadFailedEventArgs<PreplannedMapAreaDownloadService.Id>) -> Unit = { _, failedEventArgs ->
        if (hasDownloadFor(failedEventArgs.id.parentWebmapItemId) && AppServiceLocator.getInstance().dependencies.appLifecycle.isAppInForeground) {
            failedEventArgs.setShowNotification(false)
        }
    }

    private val mOnDemandDownloadFailedListener: (Any, DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>) -> Unit = { _, failedEventArgs ->
        if (hasDownloadFor(failedEventArgs.id.portalItemId) && AppServiceLocator.getInstance().dependencies.appLifecycle.isAppInForeground) {
            failedEventArgs.setShowNotification(false)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so downloadLatch and
     * itemIdMapper, declared below, are still unset while this block runs. initializeOfflineData
     * then runs on an IO thread alongside initializeDownloads, with no ordering between them.
     */
    init {
        val redirectUri = ApplicationContextProvider.get().getString(R.string.eaf_oauth_redirect_uri)
        addIntentHandler(OAuthIntentHandler(redirectUri, activityProvider))
        addIntentHandler(MapRequestIntentHandler())
        addIntentHandler(NavigationIntentHandler(mNavigationViewController, mActivityProvider))

        val externalStoragePathProvider = ExternalStoragePathProvider(context)
        externalStoragePathProvider.createSideLoadBasemapFolders()
        externalStoragePathProvider.createSideLoadMmpkFolders()

        // GlobalScope is not tied to this view model, so this job keeps running even after the
        // view model is no longer used.
        GlobalScope.launch(Dispatchers.IO) {
            initializeOfflineData()
        }

        initializeDownloads()
    }

    /**
     * A single countDown releases every thread waiting on this latch.
     */
    private val downloadLatch = CountDownLatch(1)

    /**
     * For example, itemID "abc" maps to offlineMapsDirectoryPath + "/abc" on Android.
     */
    private val itemIdMapper: (String) -> String = { itemID ->
        offlineMapsDirectoryPath + File.separator + itemID
    }

    companion object

    /**
     * Returns the fixed repository key constant.
     */
    override fun notifyStartCompleted(): String {
        return currentAccountKey
    }

    override fun showOwnerDetailsDialog(itemId: String): SyncInfo {
        return syncInfoFactory(keyValueStore, itemId)
    }

    /**
     * Matching requires a BrowseItemFragment whose view model is an OnDemandAreaBrowseViewModel
     * backed by an OfflineMapBrowseModel. Any other combination returns false.
     */
    override fun isViewControllerFor(controller: ViewController?, parentItemId: String): Boolean {
        if (controller !is BrowseItemFragment) {
            return false
        }

        val roviewModel = controller.viewModel
        if (roviewModel is OnDemandAreaBrowseViewModel) {
            val itemSource = roviewModel.dataSource

            if (itemSource is OfflineMapBrowseModel) {
                return itemSource.webmapItemId == parentItemId
            }
        }

        return false
    }

    override fun hasBackStackItem(parentItemId: String): Boolean {
        // This is true only when the map fragment is on top of a stack of exactly three
        // controllers. Index 1 is then the middle one, the browse screen below the map.
        return if (!(mNavigationViewController.getCurrentViewController() is ExplorerMapFragment && mNavigationViewController.size() == 3)) {
            false
        } else isViewControllerFor(mNavigationViewController.getViewController(1), parentItemId)

    }

    override fun createBrowseViewModel(
            title: String,
            webmapBrowseItem: BrowseItem,
            portal: Portal?,
            webmapItemId: String
    ): BrowseViewModel {
        val interactionHelper = createInteractionHelper(portal)
        val syncViewModel = createSyncViewModel(portal, webmapItemId, interactionHelper)
        val menuItems = ArrayList<MenuItemViewModel>()

        menuItems.add(
                createMapDetailsMenuItem(webmapBrowseItem)
        )

        // The refresh entry is added only when on-demand areas exist. It refreshes whichever
        // browse view model is current at click time, and does nothing if there is none.
        if (hasOnDemandMapAreas) {
            menuItems.add(
                    createMenuItemWithAction(webmapBrowseItem) {
                        getBrowseViewModel()?.refresh()
                    }
            )
        }

        val browseViewModel = createTitledViewModel(title, syncViewModel, interactionHelper, menuItems)
        bindDownloadHandlers(
                interactionHelper,
                browseViewModel,
                syncViewModel.mapAreaItems)
        return browseViewModel
    }

    override fun getCurrentPortal(): Portal? {
        // The property is read once into a local, so the type check and the dataSource read use
        // the same object.
        val browseViewModel = mBrowseViewModel
        if (browseViewModel is OnDemandAreaBrowseViewModel) {
            return browseViewModel.dataSource?.portal
        }
        return null
    }

    override fun supportsOfflineMapAreas(parentPortalItem: PortalItem): Boolean {
        return RuntimeExtensions.getHasPreplannedAreas(parentPortalItem) || hasOfflineMapAreas(
                parentPortalItem
        )
    }

    /**
     * The request is ignored without a current intent handler or when it is not an
     * ExplorerMapRequest. It is also dropped unless the map controller is an ExplorerMapFragment.
     */
    override fun handleIntent(mapRequest: MapRequestBase?) {
        if (mCurrentIntentHandler == null) {
            return
        }

        val explorerMapRequest = mapRequest as? ExplorerMapRequest
                ?: return

        if (mMapViewController is ExplorerMapFragment) {
            (mMapViewController as ExplorerMapFragment).setPendingRequest(explorerMapRequest)
        }
    }

    private fun messageFactory(): MessageFactory {
        return AppServiceLocator.getInstance().dependencies.messageFactory
    }

    override fun onResume() {
        super.onResume()

        // Listeners are attached only while resumed and removed in onPause. The first resume also
        // creates both lazy download services.
        preplannedDownloadService.downloadFailed += mOnDownloadFailedListener
        onDemandDownloadService.downloadFailed += mOnDemandDownloadFailedListener
    }

    override fun onPause() {
        super.onPause()

        clearIntentHandler()

        preplannedDownloadService.downloadFailed -= mOnDownloadFailedListener
        onDemandDownloadService.downloadFailed -= mOnDemandDownloadFailedListener
    }

    override fun createBrandViewModel(): ViewModel {
        return ViewModel(R.layout.app_brand_view_model)
    }

    override fun onGuestSignIn(account: Account?, runnable: Runnable?) {
        signInAnonymously(account, runnable)

        browseItemEvent += ::onMapAreaRemoved
    }

}
