/*
 * Drives the app's browse and map screens on top of OfflineMapBrowser. It builds browse view
 * models and their data sources, turns download and sync events into data source refreshes, and
 * routes incoming map links to a map or to a browse list. Three download services, for mobile map
 * packages, preplanned areas and on-demand areas, share one pattern: a start, failure, finish or
 * cancel refreshes the data sources named by mViewInteractionHelper and then updates
 * mBrowseViewModel. Mutable state shared by these paths includes mBrowseViewModel,
 * mViewInteractionHelper, mBrowseItemCache, the current map id, and the settings repository that
 * onSignInSucceeded creates. The inner DefaultLifecycleListener keeps one pending map request from
 * an intent, and PortalMenuItemProvider picks each browse item's menu from its kind and state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.esri.apps.androidcomponents.activity.contentView
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.context.storageManager
import com.esri.apps.androidcore.context.isWifiConnected
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.BrowseViewInteractionHelper.DownloadableBrowseItemHandler
import com.esri.apps.browse.BrowseViewModelSupplier
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.download.BrowseRefreshDownloadService
import com.esri.apps.browse.download.MapAreaDownloadableBrowseItemHandler
import com.esri.apps.browse.download.MmpkDownloadableBrowseItemHandler
import com.esri.apps.browse.download.ondemand.DownloadOnDemandMapAreaHelper
import com.esri.apps.browse.download.ondemand.RenameOnDemandMapAreaHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.LocalPreplannedMapAreaPathBuilder
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.data.hasPreplannedAreas
import com.esri.apps.browse.models.data.mapItemId
import com.esri.apps.browse.models.data.isLocalMapArea
import com.esri.apps.browse.models.data.isOnlinePreplannedMapArea
import com.esri.apps.browse.models.data.isProcessing
import com.esri.apps.browse.models.data.isReloadable
import com.esri.apps.browse.models.data.isWebmapWithOfflineModeEnabled
import com.esri.apps.browse.models.data.isWebmapWithPreplannedAreas
import com.esri.apps.browse.models.data.portalItem
import com.esri.apps.browse.models.data.preplannedMapAreaPayload
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.creator.LocalMapAreaBrowseItemCreator
import com.esri.apps.browse.models.service.creator.OnlineMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.sync.SyncInfoFactory
import com.esri.apps.browse.sync.SyncMapHelper
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel
import com.esri.apps.commoncomponents.system.ExternalStoragePathProvider
import com.esri.apps.commonruntime.isAccessError
import com.esri.apps.commonruntime.portal.userLevelInteger
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.core.strings.blankToNull
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.event.subscribeOnce
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.legacy.utils.ConnectivityUtils
import com.esri.apps.legacy.utils.StringUtils
import com.esri.apps.legacy.utils.UiUtils
import com.esri.apps.legacyconcurrency.FutureUtils
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.geodatabaseutilities.KeyValueSyncGeodatabaseInfoRepository
import com.esri.apps.geodatabaseutilities.UnregisterGeodatabaseUtility
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoKeyValueRepository
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaNameFactory
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.KeyValueSyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.KeyValueSyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceWithHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceWithInfoRepository
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaAnalytics
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.mapdatatransferui.LocationServiceVerifier
import com.esri.apps.mapdatatransferui.OfflineMapAreaDefinition
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.repositories.KeyValueRepository
import com.esri.apps.repositories.MapKeyValueRepository
import com.esri.apps.settings.extensions.defaultUnits
import com.esri.apps.viewcontrollers.ViewController
import com.esri.apps.viewcontrollers.navigation.NavigationViewController
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.explorer.R
import com.google.android.material.snackbar.Snackbar
import com.esri.explorer.applink.ExplorerMapRequest
import com.google.common.base.Function
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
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

    /**
     * Fixed string returned by notifyStartCompleted; it is a separate value from the
     * SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY constant that getCurrentAccountKey returns.
     */
    private val currentAccountKey: String = "com.esri.explorer.local_map_area_title_repository"

    private var isFirstLoad = true

    /**
     * Closes mSettingsDialog on any click; it is handed to the settings screen built in
     * createSettingsViewController2.
     */
    private val itemClickListener = View.OnClickListener { mSettingsDialog.dismiss() }

    /**
     * Created eagerly while the object is being built, unlike the preplanned and on-demand
     * services below. Its refresh callbacks read mViewInteractionHelper only when a download event
     * fires, not when the service is made.
     */
    private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> =
            createPortalItemDownloadService()

    /**
     * The Lazy holder is kept apart from the delegated property that reads through it.
     * initializeDownloads forces creation during init, so every later read returns this same
     * instance.
     */
    private val preplannedDownloadServiceLazy = lazy { createPreplannedDownloadService() }

    private val preplannedDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> by preplannedDownloadServiceLazy

    /**
     * Same lazy pattern as the preplanned service. hasOnDemandDownloads, the failure listeners and
     * every map-area handler all share this one instance.
     */
    private val onDemandDownloadServiceLazy = lazy { createOnDemandDownloadService() }

    private val onDemandDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> by onDemandDownloadServiceLazy

    /**
     * Passed to the map-area download handler. onMapAreaRemoved is subscribed to it on sign-in and
     * on guest sign-in, and unsubscribed in onAccountReady.
     */
    private val browseItemEvent = RaisableEventImpl<BrowseItem>()

    /**
     * In-memory key-value store backed by a plain mutable map. The sync history repository uses it
     * alongside its shared preferences, and both onAccountReady and onSignInSucceeded clear it.
     */
    private val keyValueCache: KeyValueRepository = MapKeyValueRepository(mutableMapOf())

    /**
     * Built on first access because it needs context. The sync service decorator and
     * syncInfoFactory receive this same instance, so history recorded through one is visible to
     * the other.
     */
    private val syncHistoryRepository by lazy {
        val sharedPreferences = context.getSharedPreferences("com.esri.explorer.sync_history_repository", Context.MODE_PRIVATE)

        KeyValueSyncHistoryRepository(SharedPreferencesRepository(sharedPreferences), keyValueCache)
    }

    /**
     * Shared-preferences store for sync info. The sync service wrapper and syncInfoFactory share
     * it.
     */
    private val syncInfoRepository by lazy {
        val sharedPreferences =
                context.getSharedPreferences("com.esri.explorer.sync_info_repository", Context.MODE_PRIVATE)

        KeyValueSyncInfoRepository(SharedPreferencesRepository(sharedPreferences))
    }

    /**
     * Handed to UnregisterGeodatabaseUtility on each successful sign-in, before old geodatabases
     * are unregistered.
     */
    private val syncGeodatabaseInfoRepository by lazy {
        val sharedPreferences =
                context.getSharedPreferences("com.esri.explorer.sync_geodatabase_info_repository", Context.MODE_PRIVATE)

        KeyValueSyncGeodatabaseInfoRepository(SharedPreferencesRepository(sharedPreferences))
    }

    /**
     * Decorator chain: the container's sync service is wrapped first to record sync info and then
     * to record history. The clock lambda reads the current time in milliseconds on every call,
     * not once when the chain is built.
     */
    private val syncMapService: SyncMapService by lazy {
        SyncMapServiceWithHistoryRepository(
                SyncMapServiceWithInfoRepository(
                        AppDependencyHolder.appDependencyContainer.getComponent().getSyncMapService(),
                        syncInfoRepository
                ),
                syncHistoryRepository,
                { Date().time }
        )
    }

    /**
     * Invoked as a function with an authentication coordinator and an item id, as createSyncInfo
     * and createPreplannedLocalItem do.
     */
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

        // The direction lambda returns SyncDirection.NONE for every map. A new authentication
        // coordinator is requested through its lambda on each use.
        val helper = SyncMapHelper(
                syncMapService,
                { createAuthenticationCoordinator() },
                { userName },
                syncInfoFactory,
                { _: ArcGISMap -> SyncMapService.SyncDirection.NONE }
        )

        helper
    }

    /**
     * Used both to name new on-demand areas and by the on-demand download helper, so naming and
     * storage read one store.
     */
    private val localOfflineMapInfoRepository by lazy {
        val sharedPreferences =
                context.getSharedPreferences("com.esri.explorer.local_offline_map_info_repository", Context.MODE_PRIVATE)

        LocalOfflineMapInfoKeyValueRepository(
                SharedPreferencesRepository(sharedPreferences)
        )
    }

    /**
     * Built from mMapPackageDownloadPathCreator on first use. The same checker is handed to every
     * PortalMenuItemProvider and OfflineMapBrowseModel.
     */
    private val browseItemUpdateChecker by lazy {
        BrowseItemUpdateChecker(mMapPackageDownloadPathCreator)
    }

    /**
     * Shared by both dialog presenters in showAddOfflineMapAreaCoordinator.
     */
    private val dialogManager by lazy {
        DialogManager(this.dependencyContainer)
    }

    /**
     * Hides the system notification for a failed preplanned download when the parent web map's
     * list is on top and the app is in the foreground. It is added in onResume and removed in
     * onPause, so it acts only while resumed.
     */
    private val mOnDownloadFailedListener: (Any, DownloadFailedEventArgs<PreplannedMapAreaDownloadService.Id>) -> Unit = { _, failedEventArgs ->
        if (isParentItemOnTop(failedEventArgs.id.parentWebmapItemId) && AppDependencyHolder.appDependencyContainer.getComponent().getActivityMonitor().isAppInForeground()) {
            failedEventArgs.showNotification = false
        }
    }

    /**
     * Same rule for on-demand downloads, keyed on the download's portal item id instead of a
     * parent web map id.
     */
    private val mOnDemandDownloadFailedListener: (Any, DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>) -> Unit = { _, failedEventArgs ->
        if (isParentItemOnTop(failedEventArgs.id.portalItemId) && AppDependencyHolder.appDependencyContainer.getComponent().getActivityMonitor().isAppInForeground()) {
            failedEventArgs.showNotification = false
        }
    }

    /**
     * Registered once in initializeDownloads. Unlike the notification listeners above it is not
     * removed in onPause, so a failure still updates the browse list while paused.
     */
    private val onPreplannedDownloadFailed:
            (
        sender: Any,
        args: DownloadFailedEventArgs<PreplannedMapAreaDownloadService.Id>
    ) -> Unit =
        { _, _ -> notifyDataSetChanged() }

    /**
     * On-demand counterpart of onPreplannedDownloadFailed, also registered once in
     * initializeDownloads.
     */
    private val downloadFailedHandler:
            (
        sender: Any,
        args: DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>
    ) -> Unit =
        { _, _ -> notifyDataSetChanged() }

    /**
     * Property initializers written after this block, such as downloadLatch, itemIdMapper, active
     * and offlineMapAreaCoordinator, run after it in declaration order. Code here runs before
     * those properties hold their values.
     */
    init {
        val redirectUri = ApplicationContextProvider.get().getString(R.string.eaf_oauth_redirect_uri)
        // DefaultLifecycleListener is the handler that createMapViewController later checks for a
        // pending map request.
        addIntentHandler(OAuthRedirectHandler(redirectUri, activityProvider))
        addIntentHandler(DefaultLifecycleListener())
        addIntentHandler(MarkupImportHandler(mNavigationViewController, mActivityProvider))

        // The side-load folders for basemaps and mobile map packages are created on the calling
        // thread, before the background migration starts.
        val externalStoragePathProvider = ExternalStoragePathProvider(context)
        externalStoragePathProvider.createSideLoadBasemapFolders()
        externalStoragePathProvider.createSideLoadMmpkFolders()

        // Legacy package migration copies files, so it runs on the IO dispatcher and does not hold
        // up construction. It may still be running when init returns.
        GlobalScope.launch(Dispatchers.IO) {
            initializeOfflineData()
        }

        // Reading the two lazy services here creates them and attaches the failure handlers that
        // stay for the object's life.
        initializeDownloads()
    }

    private fun initializeOfflineData() {
        migrateLegacyMapPackages()
    }

    private fun initializeDownloads() {
        preplannedDownloadService.downloadFailed += onPreplannedDownloadFailed
        onDemandDownloadService.downloadFailed += downloadFailedHandler
    }

    /**
     * Null-safe: before a browse list exists, or after clearAccountState, a failed download
     * refreshes nothing.
     */
    private fun notifyDataSetChanged() {
        mBrowseViewModel?.updateBrowseItems()
    }

    /**
     * Counted down when a BrowseItemFragment becomes current in onNavigationComplete2.
     * createOnlineMapItem waits on it before clicking download. A CountDownLatch cannot be reset,
     * so after the first browse screen every later wait returns at once.
     */
    private val downloadLatch = CountDownLatch(1)

    /**
     * Joins the result of createRecentPortalsSettingsRepository() and the item id with the file
     * separator; for base B and item 42 on Android this gives B/42. createDownloadRequest passes
     * the result as its second path.
     */
    private val itemIdMapper: (String) -> String = { itemID ->
        createRecentPortalsSettingsRepository() + File.separator + itemID
    }

    companion object {
        /**
         * Returned by getCurrentAccountKey.
         */
        const val SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY = "explorer_current_account_key"
    }

    override fun notifyStartCompleted(): String {
        return currentAccountKey
    }

    /**
     * A fresh authentication coordinator is created for every call.
     */
    override fun createSyncInfo(itemId: String): SyncInfo {
        return syncInfoFactory(createAuthenticationCoordinator(), itemId)
    }

    /**
     * True only for a BrowseItemFragment whose view model is an OnDemandAreaBrowseViewModel backed
     * by an OfflineMapBrowseModel with the given web map id. Any other controller, including null,
     * gives false.
     */
    override fun isViewControllerFor(controller: ViewController?, parentItemId: String): Boolean {
        if (controller !is BrowseItemFragment) {
            return false
        }

        val roviewModel = controller.viewModel
        if (roviewModel is OnDemandAreaBrowseViewModel) {
            val itemSource = roviewModel.browseDataSourceConfiguration

            if (itemSource is OfflineMapBrowseModel) {
                return itemSource.webmapItemId == parentItemId
            }
        }

        return false
    }

    /**
     * True only when a map fragment is current, the stack holds exactly three controllers, and the
     * one at index 1 is the area list for parentItemId. A stack of two or four entries gives
     * false, whatever it holds.
     */
    override fun hasBackStackItem(parentItemId: String): Boolean {
        return if (!(mNavigationViewController.getCurrentViewController() is ExplorerMapFragment && mNavigationViewController.size() == 3)) {
            false
        } else isViewControllerFor(mNavigationViewController.getViewController(1), parentItemId)

    }

    /**
     * Builds the area list for one web map. Its interaction helper uses the map-area download
     * handler, and its data source is an OfflineMapBrowseModel for webmapItemId.
     */
    override fun createBrowseViewModel3(
            title: String,
            webmapBrowseItem: BrowseItem,
            portal: Portal?,
            webmapItemId: String
    ): BrowseViewModel {
        // createInteractionHelper, not createViewInteractionHelper, so this list's menus and
        // downloads handle preplanned and on-demand areas.
        val interactionHelper = createInteractionHelper(portal)
        val syncViewModel = createSyncViewModel(portal, webmapItemId, interactionHelper)
        val menuItems = ArrayList<MenuItemViewModel>()

        menuItems.add(
                createMapDetailsMenuItem(webmapBrowseItem)
        )

        // Only users for whom hasAdminUserLevel holds get the add-offline-area entry. Its
        // completion refreshes the current browse list.
        if (hasAdminUserLevel()) {
            menuItems.add(
                    createAddOfflineMenuItem(webmapBrowseItem) {
                        mBrowseViewModel?.refresh()
                    }
            )
        }

        // Sort state is restored after the view model exists, so the saved order is applied to the
        // new data source's sort manager.
        val browseViewModel = createTitledViewModel(title, syncViewModel, interactionHelper, menuItems)
        restoreSortState(
                interactionHelper,
                browseViewModel,
                syncViewModel.sortManager)
        return browseViewModel
    }

    /**
     * Returns the portal of the current browse data source when the current view model is an
     * OnDemandAreaBrowseViewModel, and null otherwise.
     */
    override fun createSignInErrorHandler(): Portal? {
        val browseViewModel = mBrowseViewModel
        if (browseViewModel is OnDemandAreaBrowseViewModel) {
            return browseViewModel.browseDataSourceConfiguration.portal
        }
        return null
    }

    /**
     * A web map can open as an area list when it has preplanned areas, or when an offline map
     * folder already exists for its id.
     */
    override fun canOpenPortalItem(parentPortalItem: PortalItem): Boolean {
        return parentPortalItem.hasPreplannedAreas || hasOfflineMapFolder(
                parentPortalItem.itemId
        )
    }

    /**
     * Both guards return silently: when there is no current intent handler, and when the request
     * is not an ExplorerMapRequest, including null.
     */
    override fun navigateToItem(mapRequest: MapRequestBase?) {
        if (mCurrentIntentHandler == null) {
            return
        }

        val explorerMapRequest = mapRequest as? ExplorerMapRequest
                ?: return

        // The request is stored on the map fragment as pending. If a different map controller type
        // is current, nothing happens to the request.
        if (mMapViewController is ExplorerMapFragment) {
            (mMapViewController as ExplorerMapFragment).setPendingRequest(explorerMapRequest)
        }
    }

    /**
     * Read from the dependency container on every access rather than cached.
     */
    private val messageFactory: MessageFactory
        get() = AppDependencyHolder.appDependencyContainer.getComponent().getMessageFactory()

    private fun createMessageFactory(): MessageFactory {
        return messageFactory
    }

    /**
     * Subscribes the notification-suppressing listeners. onPause can remove them because the same
     * instances are held in properties, not created per call.
     */
    override fun onResume() {
        super.onResume()

        preplannedDownloadService.downloadFailed += mOnDownloadFailedListener
        onDemandDownloadService.downloadFailed += mOnDemandDownloadFailedListener
    }

    override fun onPause() {
        super.onPause()

        // The intent handler is cleared on every pause, before the listeners are removed.
        clearIntentHandler()

        // Removes the same listener instances that onResume added.
        preplannedDownloadService.downloadFailed -= mOnDownloadFailedListener
        onDemandDownloadService.downloadFailed -= mOnDemandDownloadFailedListener
    }

    /**
     * Creates a new ViewModel with the brand layout on every call; getStartViewLayoutId returns
     * the same layout id.
     */
    override fun getAppBrandViewModel(): ViewModel {
        return ViewModel(R.layout.app_brand_view_model)
    }

    /**
     * After the anonymous sign-in call, onMapAreaRemoved is subscribed, as onSignInSucceeded also
     * does.
     */
    override fun onGuestSignIn(account: Account?, runnable: Runnable?) {
        signInAnonymously(account, runnable)

        browseItemEvent += ::onMapAreaRemoved
    }


    /**
     * Set by createBrowseViewModel2 and nulled by clearAccountState. setCurrentMap resumes it
     * after each map change.
     */
    private var interactionHelper: BrowseViewInteractionHelper? = null
    /**
     * lateinit and created only in onSignInSucceeded. Settings, analytics and Wi-Fi checks that
     * read it before the first sign-in throw UninitializedPropertyAccessException; onAccountReady
     * guards its read with isInitialized.
     */
    private lateinit var settingsRepository: AppSettingsRepository
    private var analyticsTracker: SettingsAnalyticsTracker? = null
    /**
     * Cached value of the show-groups preference. It starts false and hasDataSourcesChanged
     * refreshes it.
     */
    private var active: Boolean = false

    /**
     * If DefaultLifecycleListener is the current handler, its map request is taken and the handler
     * is cleared, so only this map fragment receives the request. The callbacks let the fragment
     * set the current map, clear the handler and navigate up.
     */
    override fun createMapViewController(mapSource: ItemSource): MapViewController {
        val mapRequest = if (mCurrentIntentHandler is DefaultLifecycleListener) ((mCurrentIntentHandler as DefaultLifecycleListener).mapRequest).also { clearIntentHandler() } else null
        return ExplorerMapFragment(
                mapSource,
                mapRequest,
                messageFactory,
                { mapId: String, portalItemId: String?, controller: MapViewController -> setCurrentMap(mapId, portalItemId, controller) },
                { clearIntentHandler() },
                { mNavigationViewController.onUpPressed() })
    }

    /**
     * Recomputed on every read from createAuthenticationRepository() with a Downloads folder
     * appended.
     */
    private val downloadsDirectory
        get() = "${createAuthenticationRepository()}${File.separator}Downloads"

    /**
     * Cache-directory folder passed to the add-offline-area coordinator; recomputed on every read.
     */
    private val vectorTileDirectory
        get() = "${context.cacheDir.absolutePath}${File.separator}VectorTileMaps"

    /**
     * Maps a BrowseItem to getMapPackagePath of its item id. A null input throws
     * NullPointerException from the !!.
     */
    override fun createPackageDownloadPathCreator() = Function<BrowseItem, String> { getMapPackagePath(it!!.itemId) }

    /**
     * Moves each folder under the legacy mmpks folder in app external storage to getMapPackagePath
     * for that folder's name. The legacy folder is removed once it is empty.
     */
    private fun migrateLegacyMapPackages() {
        // migration failures are logged
        try {
            // Returns quietly when external storage is unavailable, because getExternalFilesDir
            // can return null.
            val legacyFolderPath = context.getExternalFilesDir(null)?.absolutePath?.let { it + File.separator + "mmpks" } ?: return
            val legacyFolder = File(legacyFolderPath)
            if (!legacyFolder.exists()) {
                return
            }

            // Only directories are moved, so loose files stay behind and keep the legacy folder
            // from being deleted below. If listFiles returns null, the resulting exception reaches
            // the outer handler.
            val legacyMapPackageFolders = legacyFolder.listFiles().filter { it.isDirectory }
            legacyMapPackageFolders.forEach { mapPackageFolder ->
                try {
                    val mmpk = File(getMapPackagePath(mapPackageFolder.name))
                    // copyRecursively does not overwrite by default and throws if a target file
                    // already exists. The source is deleted only after a complete copy, so a
                    // folder that fails stays for a later launch.
                    if (mapPackageFolder.copyRecursively(mmpk)) {
                        mapPackageFolder.deleteRecursively()
                    }
                } catch (e: Exception) {
                    Log.e("BrowseSyncViewModel", "Failed to migrate map package ${mapPackageFolder.name}", e)
                }
            }
            // Checked after the loop, so the folder is removed only when every entry has been
            // moved out.
            if (legacyFolder.listFiles().isEmpty()) {
                legacyFolder.deleteRecursively()
            }
        } catch (e: Throwable) {
            Log.e("BrowseSyncViewModel", "Failed to migrate legacy map packages", e)
        }
    }

    /**
     * Each browse view model gets its own fragment, with a search-visibility supplier built from
     * that view model.
     */
    override fun createBrowseViewController2(viewModel: ViewModel): ViewController = BrowseItemFragment(viewModel, createSearchVisibleSupplier(viewModel))

    /**
     * Each check below runs independently. Moving from a map to a browse list therefore runs both
     * the leaving-map step and the arriving-at-browse step.
     */
    override fun onNavigationComplete2(source: ViewController?, currentController: ViewController, transitionStyle: Int) {
        if (source is BrowseItemFragment) {
            dismissProgressDialog()
        }

        if (currentController is ExplorerMapFragment) {
            // Entering a map: the window draws its own system bar background and lays content out
            // full screen behind a light status bar, using the secondary status bar color.
            with(currentActivity.window) {
                addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                statusBarColor = mResourceProvider.getColor(StatusBarColors.getSecondaryStatusBarColor())
            }
        }

        if (source is ExplorerMapFragment) {
            with(currentActivity.window) {
                // Leaving a map restores the plain light status bar and the primary status bar
                // color.
                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                statusBarColor = mResourceProvider.getColor(StatusBarColors.getStatusBarColor())
            }
        }

        if (currentController is BrowseItemFragment) {
            // Releases any createOnlineMapItem worker that is waiting for a browse screen.
            downloadLatch.countDown()

            // The cast requires every BrowseItemFragment arriving here to hold an
            // OnDemandAreaBrowseViewModel; any other type throws ClassCastException. Its data
            // source sort manager, interaction helper and listener become the shared current
            // state.
            val onDemandBrowseViewModel = currentController.viewModel as OnDemandAreaBrowseViewModel
            mBrowseViewModel = onDemandBrowseViewModel
            mBrowseItemSortManager = onDemandBrowseViewModel.browseDataSourceConfiguration.sortManager
            mViewInteractionHelper = onDemandBrowseViewModel.viewInteractionHelper
            mBrowseUserInteractionListener = mViewInteractionHelper.browseUserInteractionListener

            // The sort type and order are read back from preferences by enum name. valueOf throws
            // IllegalArgumentException for a stored name that matches no constant.
            val sortType = getStringPreference("app_current_sort_type_key", defaultSortType.name)
            val sortOrder = getStringPreference("app_current_sort_order_key", defaultSortOrder.name)
            setSortOrder(BrowseItemSortManager.Type.valueOf(sortType), BrowseItemSortManager.Order.valueOf(sortOrder))

            mViewInteractionHelper.onBrowseResume()

            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which this version check
            // tests for.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                currentActivity.window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            currentActivity.window.statusBarColor = mResourceProvider.getColor(StatusBarColors.getStatusBarColor())
        }
    }

    /**
     * Resets per-account state: the key-value cache, analytics, the map-area removal subscription,
     * the geodatabase user id, the current view models and stored places. The unit setting is
     * removed only once settingsRepository exists, because reading the lateinit earlier would
     * throw.
     */
    override fun onAccountReady(account: Account) {
        super.onAccountReady(account)

        keyValueCache.clear()
        stopAnalytics()
        browseItemEvent -= ::onMapAreaRemoved
        UnregisterGeodatabaseUtility.currentUserId = null
        clearAccountState()
        clearAccountData()
        if (::settingsRepository.isInitialized) {
            settingsRepository.remove(mResourceProvider.getString(R.string.eaf_setting_unit_type_key))
        }
    }

    override fun onSignInSucceeded(account: Account, onAccountReady: Runnable?) {
        super.onSignInSucceeded(account, onAccountReady)

        keyValueCache.clear()
        // Created before startAnalytics and before the unit check, because both read it.
        settingsRepository = AppSettingsRepository(mResourceProvider, SharedPreferencesRepository(sharedPreferences2))
        startAnalytics()
        val portalUser = account.portalUser
        if (portalUser != null) {
            // Units are taken from the portal user's defaults only when none are stored, so a
            // stored choice survives sign-in.
            if (!settingsRepository.hasUnits) {
                settingsRepository.units = portalUser.defaultUnits(context)
            }
        }
        // readAgain is true, so defaults from the settings XML are applied on every sign-in.
        // setDefaultValues does not overwrite values that are already set.
        PreferenceManager.setDefaultValues(context, com.esri.explorer.R.xml.explorer_settings, true)

        browseItemEvent += ::onMapAreaRemoved
        // The repository and user id are set before unregisterOldGeodatabases runs with them. A
        // guest gets a null user id.
        UnregisterGeodatabaseUtility.syncGeodatabaseInfoRepository = syncGeodatabaseInfoRepository
        UnregisterGeodatabaseUtility.currentUserId = account.username.takeUnless { account.isGuest }
        UnregisterGeodatabaseUtility.unregisterOldGeodatabases()
    }

    /**
     * Handles a removed map area. The current map id is cleared if it points to the item, the item
     * and its parent web map leave the cache, and then the data sources for local deletions
     * refresh.
     */
    private fun onMapAreaRemoved(sender: Any, item: BrowseItem) {
        if (item.itemId == mCurrentMapIdSupplier.currentMapId) {
            clearCurrentMapId()
        }

        // remove map area item from the cache
        mBrowseItemCache.remove(item)
        (item.payload as? LocalMapAreaPayload)?.webmapItemId?.let { mBrowseItemCache.remove(it) }

        val dataSourcesToRefresh = mViewInteractionHelper.dataSourcesToRefreshOnLocalItemDeleted
        refreshDataSources(dataSourcesToRefresh)
    }

    private fun clearCurrentMapId() {
        mCurrentMapIdSupplier.currentMapId = null
    }

    /**
     * Stops any running tracker first, so at most one SettingsAnalyticsTracker from this class is
     * tracking. Requires settingsRepository.
     */
    private fun startAnalytics() {
        stopAnalytics()

        val tracker = AnalyticsTracker.getInstance()
        val settingsAnalyticsTracker = SettingsAnalyticsTracker(tracker, settingsRepository)
        settingsAnalyticsTracker.startTracking()
        analyticsTracker = settingsAnalyticsTracker
    }

    /**
     * The stopped tracker stays in analyticsTracker until startAnalytics replaces it.
     */
    private fun stopAnalytics() {
        analyticsTracker?.stopTracking()
    }

    /**
     * Reads settingsRepository when the controller is built, so this must come after a sign-in.
     * The consumer shows a confirmation dialog when asked to confirm, and signs out directly
     * otherwise.
     */
    override fun createSettingsViewController2(navigationViewController: NavigationViewController): SettingsViewController = SettingsScreenController(
            itemClickListener,
            Consumer<Boolean> { confirmSignOut ->
                if (confirmSignOut) {
                    showSignOutDialog()
                } else {
                    signOut()
                }
            },
            navigationViewController,
            settingsRepository)

    /**
     * The cast requires the current browse view model to be an OnDemandAreaBrowseViewModel. The
     * favorite is stored first. The item's flag, the list update and the snackbar wait until the
     * favorites data sources finish refreshing, and the snackbar shows only if the activity has a
     * content view.
     */
    override fun onFavoriteAdded(browseItem: BrowseItem) {
        (mBrowseViewModel as OnDemandAreaBrowseViewModel).let {
            val dataSourceConfiguration = it.browseDataSourceConfiguration
            dataSourceConfiguration.favoritesDataSource.addFavorite(browseItem)
            dataSourceConfiguration.refreshFavoritesChangedSources(Runnable {
                browseItem.isFavorite = true
                mBrowseViewModel.updateBrowseItems()

                mNavigationViewController.dependencyContainer.currentActivity.contentView?.let {
                    SnackbarHelper().apply {
                        view = it
                        make(com.esri.explorer.R.string.explorer_added_to_favorites, Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * The removal is stored at once. After a delay of 1000 ms, on a new Timer thread, the flag is
     * cleared and the favorites sources refresh. The list update and snackbar follow that refresh.
     */
    override fun onFavoriteRemoved(browseItem: BrowseItem) {
        (mBrowseViewModel as OnDemandAreaBrowseViewModel).let {
            val dataSourceConfiguration = it.browseDataSourceConfiguration
            dataSourceConfiguration.favoritesDataSource.removeFavorite(browseItem)
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    browseItem.isFavorite = false
                    dataSourceConfiguration.refreshFavoritesChangedSources(Runnable {
                        mBrowseViewModel.updateBrowseItems()

                        mNavigationViewController.dependencyContainer.currentActivity.contentView?.let {
                            SnackbarHelper().apply {
                                view = it
                                make(com.esri.explorer.R.string.explorer_removed_from_favorites, Snackbar.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            }, 1000)
        }
    }

    /**
     * Rebuilds the data sources only when the show-groups preference changed while settings were
     * open. reset comes before updateBrowseItems, so the list is rebuilt from the new sources.
     */
    override fun onSettingsHidden() {
        super.onSettingsHidden()

        if (hasDataSourcesChanged()) {
            mBrowseViewModel.setDataSources((mBrowseViewModel as OnDemandAreaBrowseViewModel).browseDataSourceConfiguration.collectDataSources(active))
            mBrowseViewModel.reset()
            mBrowseViewModel.updateBrowseItems()
        }
    }

    /**
     * hasDataSourcesChanged is called for its side effect of loading the show-groups preference
     * into active before the view model is built. Signed-in users get portal data sources; guests
     * get offline ones.
     */
    override fun createBrowseViewModel2(portal: Portal?): BrowseViewModel {
        hasDataSourcesChanged()
        val viewInteractionHelper = createViewInteractionHelper(portal)
        val activeAccount = AccountManager.getInstance().activeAccount
        val browseDataSourceHolder = if (!activeAccount.isGuest) {
            createOnlineBrowseSource(portal, viewInteractionHelper)
        } else {
            createOfflineBrowseSource(portal, viewInteractionHelper)
        }
        // The supplier is created empty for the search menu item and filled once the view model
        // exists.
        val browseViewModelSupplier = BrowseViewModelSupplier()
        val menuItems = BrowseMenuBuilder()
            .addSearchItem(browseViewModelSupplier, true)
            .addSortItem(true)
            .addAccountItem(true)
            .menuItems
        val browseViewModel = OnDemandAreaBrowseViewModel(
            browseDataSourceHolder,
            viewInteractionHelper,
            menuItems,
            active,
            mResourceProvider,
            ::hasOnDemandDownloadsForItem
        )
        browseViewModelSupplier.browseViewModel = browseViewModel
        restoreSortState(viewInteractionHelper, browseViewModel, browseDataSourceHolder.sortManager)
        // Stored so that setCurrentMap can resume this helper later.
        this.interactionHelper = viewInteractionHelper
        return browseViewModel
    }

    /**
     * Uses the mobile map package download handler. createInteractionHelper is the map-area
     * counterpart.
     */
    override fun createViewInteractionHelper(portal: Portal?): BrowseViewInteractionHelper {
        val context = context
        val downloadableItemHandler = createDownloadableItemHandler(context, portal)
        return BrowseViewInteractionHelper(
            mBrowseItemCache,
            mBrowseItemClickListener,
            PortalMenuItemProvider(portal, downloadableItemHandler, browseItemUpdateChecker),
            downloadableItemHandler,
            syncMapHelper
        )
    }

    /**
     * Wraps the mobile map package service. A download start refreshes the start data sources, and
     * each of the other three callbacks refreshes the stop data sources.
     */
    private fun createPortalItemDownloadService(): DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id> {
        return BrowseRefreshDownloadService(
            AppDependencyHolder.appDependencyContainer.getComponent().getMmpkDownloadService(),
            { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart) },
            { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) },
            { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) },
            { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) }
        )
    }

    /**
     * The Wi-Fi rules are passed as lambdas, so a settings change applies to the next download
     * without rebuilding the handler.
     */
    private fun createDownloadableItemHandler(
        context: Context,
        portal: Portal?
    ): MmpkDownloadableBrowseItemHandler {
        val mmpkDownloadableBrowseItemHandler = MmpkDownloadableBrowseItemHandler(
            context.storageManager,
            mResourceProvider,
            portalItemDownloadService,
            createMessageFactory(),
            createAuthenticationCoordinator(),
            { settingsRepository.isDownloadOnWifiOnly() },
            { context.isWifiConnected },
            ::createDownloadRequest,
            { openMapItem(it) }
        )
        // After a package is deleted, addToFavorites closes the current map if it is that item's
        // map, reconfigures the item online and refreshes the lists.
        mmpkDownloadableBrowseItemHandler.browseItemDeletedEvent += { _, browseItem ->
            addToFavorites(browseItem, portal)
        }
        // A request for the profile screen opens settings.
        mmpkDownloadableBrowseItemHandler.requestProfileScreenEvent += { _, _ -> openSettings() }
        return mmpkDownloadableBrowseItemHandler
    }

    /**
     * Runs in order: close the item's map, start the background reconfiguration, then refresh the
     * data sources for local deletions. The refresh does not wait for the reconfiguration to
     * finish.
     */
    private fun addToFavorites(item: BrowseItem, portal: Portal?) {
        showOwnerDetails(item)

        removeFromFavorites(item, portal)
        refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnLocalItemDeleted)
    }

    /**
     * Runs on the default coroutine dispatcher, and does nothing with a null portal. The item is
     * loaded fresh from the portal and its browse entry is configured again. Any failure is
     * logged.
     */
    private fun removeFromFavorites(item: BrowseItem, portal: Portal?) {
        GlobalScope.launch {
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
        // Runs only when a current map id is set, and compares it with the item's map id.
        mCurrentMapIdSupplier.currentMapId?.run {
            val mapId = item.mapItemId
            if (mapId == this) {
                setCurrentMap(null, null, null)
            }
        }
    }

    /**
     * The target path is getMapPackagePath for the item, and itemIdMapper's path is passed as the
     * second location. The portal and file size come from the item's downloadConfig.
     */
    private fun createDownloadRequest(item: BrowseItem): PortalItemDownloadService.Request {
        return PortalItemDownloadService.Request(
            createAuthenticationCoordinator(),
            item.downloadConfig.portal,
            item.itemId,
            getMapPackagePath(item.itemId),
            itemIdMapper(item.itemId),
            fileSize = item.downloadConfig.fileSize,
            title = item.title
        )
    }

    /**
     * Portal data source for signed-in users. The side-load path getter is passed as a function,
     * so the paths are read when the source asks for them.
     */
    private fun createOnlineBrowseSource(
        portal: Portal?,
        viewInteractionHelper: BrowseViewInteractionHelper
    ): BrowseDataSourceHolder {
        return PortalBrowseDataSourceManager(
            portal,
            mBrowseItemCache,
            viewInteractionHelper,
            portalItemDownloadService,
            { createAuthenticationCoordinator() },
            dismissSettingsDialog(),
            ::getSideLoadMmpkPaths,
            createRecentPortalsSettingsRepository(),
            mMapPackageDownloadPathCreator,
            mCurrentMapIdSupplier,
            { ConnectivityUtils.hasInternetConnection(context) }
        )
    }

    /**
     * Offline data source for guests. Unlike the online source, the side-load paths are read once
     * here and passed as a fixed collection.
     */
    private fun createOfflineBrowseSource(
        portal: Portal?,
        viewInteractionHelper: BrowseViewInteractionHelper
    ): BrowseDataSourceHolder {
        return OfflineMapBrowseDataSourceConfiguration(
            portal,
            mBrowseItemCache,
            viewInteractionHelper,
            portalItemDownloadService,
            { createAuthenticationCoordinator() },
            dismissSettingsDialog(),
            getSideLoadMmpkPaths(),
            createRecentPortalsSettingsRepository(),
            mMapPackageDownloadPathCreator,
            mCurrentMapIdSupplier,
            { ConnectivityUtils.hasInternetConnection(context) }
        )
    }

    /**
     * Resolved against the current activity on every call.
     */
    private fun getSideLoadMmpkPaths(): Collection<String> {
        return ExternalStoragePathProvider(getCurrentActivity()).getSideLoadMmpkPaths()
    }

    /**
     * Chooses a child list for a tapped item. A portal group gets its group list. An ArcGISMap
     * gets its area list only when its portal item has preplanned areas or an active on-demand
     * download. A local offline map always gets its area list. Any other payload, or a map without
     * a portal item, gives null.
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
                    portalItem.isWebmapWithPreplannedAreas || hasOnDemandDownloads(portalItem) -> portalItem
                    else -> null
                }
                if (portalItem != null) {
                    viewModel = createBrowseViewModel3(portalItem.title, browseItem, portalItem.portal, portalItem.itemId)
                }
            }
        } else if (payload is LocalOfflineMap) {
            // The portal comes from the current browse data source when one is available;
            // otherwise the area list is built with a null portal.
            var portal: Portal? = null
            val mBrowseViewModel = mBrowseViewModel
            if (mBrowseViewModel is OnDemandAreaBrowseViewModel) {
                val groupSourceHolder = mBrowseViewModel.browseDataSourceConfiguration
                if (groupSourceHolder != null) {
                    portal = groupSourceHolder.portal
                }
            }

            val map = payload
            viewModel = createBrowseViewModel3(map.title ?: "", browseItem, portal, map.itemId)
        }

        return viewModel
    }

    /**
     * Builds a group's item list with its own interaction helper, a search and sort menu, the
     * group title, and a back arrow that goes back in navigation.
     */
    private fun createPortalGroupViewModel(group: PortalGroup): BrowseViewModel? {
        val helper = createViewInteractionHelper(group.portal)
        val dataSources = PortalGroupDataSources(
                group,
                mBrowseItemCache,
                mMapPackageDownloadPathCreator,
                portalItemDownloadService,
                { createAuthenticationCoordinator() },
                dismissSettingsDialog(),
                createRecentPortalsSettingsRepository(),
                helper)
        // The supplier gets its view model once the view model is built
        val supplier = BrowseViewModelSupplier()
        val menuItems = BrowseMenuBuilder().addSearchItem(supplier, true).addSortItem(true).menuItems
        val browseViewModel = OnDemandAreaBrowseViewModel(
                dataSources,
                helper,
                menuItems,
                active,
                mResourceProvider,
                this::hasOnDemandDownloadsForItem)
        browseViewModel.toolbar.title = group.title
        browseViewModel.toolbar.setNavigationIconId(R.drawable.eaf_arrow_back_black_87)
        browseViewModel.toolbar.setNavigationRunnable(Runnable { mNavigationViewController.goBack() })
        supplier.setBrowseViewModel(browseViewModel)

        //restore sort state
        restoreSortState(helper, browseViewModel, dataSources.sortManager)

        return browseViewModel
    }

    /**
     * True when any active on-demand download targets this portal item's id. With no active
     * downloads it returns false.
     */
    private fun hasOnDemandDownloads(item: PortalItem): Boolean {
        val activeDownloads = onDemandDownloadService.activeDownloads
        return activeDownloads
                .filter { id -> id.portalItemId == item.itemId }
                .any()
    }

    /**
     * Same shape as createViewInteractionHelper, but with the map-area download handler used by
     * the area lists.
     */
    private fun createInteractionHelper(portal: Portal?): BrowseViewInteractionHelper {
        val handler = createDownloadableItemHandler()
        return BrowseViewInteractionHelper(mBrowseItemCache,
                mBrowseItemClickListener,
                PortalMenuItemProvider(portal, handler, browseItemUpdateChecker),
                handler,
                syncMapHelper)
    }

    /**
     * The rename callback closes the current map when it is the renamed area.
     */
    private fun createRenameMenuItem(browseItem: BrowseItem): MenuItemViewModel {
        return MenuItemViewModel(R.menu.browse_item_menu_rename_map_area,
                R.id.browse_item_rename_map_area,
                Runnable {
                    val helper = RenameOnDemandMapAreaHelper(localMapAreaTitleRepository)
                    helper.renameMapArea(getContext(), browseItem) {
                        if (isCurrentMap(browseItem.itemId)) {
                            setCurrentMap(null, null, null)
                        }
                    }
                })
    }

    /**
     * The delete action goes to the given handler with the given view model, and enabled is
     * applied to the menu item.
     */
    private fun createHandlerMenuItem(handler: DownloadableBrowseItemHandler, navigationController: BrowseViewModel, browseItem: BrowseItem, enabled: Boolean): MenuItemViewModel {
        val menuItemViewModel = MenuItemViewModel(
                R.menu.browse_item_menu_remove_area,
                R.id.browse_item_menu_remove_area,
                Runnable { handler.deleteDownload(navigationController, browseItem) }
        )
        menuItemViewModel.setEnabled(enabled)
        return menuItemViewModel
    }

        /**
         * Map-area handler for preplanned and on-demand areas. Its download gate uses
         * isWifiConnectedIfRequired and shows the Wi-Fi-only message when the gate fails.
         */
        private fun createDownloadableItemHandler(): DownloadableBrowseItemHandler {
            return MapAreaDownloadableBrowseItemHandler(
                    { getContext() },
                    preplannedDownloadService,
                    onDemandDownloadService,
                    downloadsDirectory,
                    createRecentPortalsSettingsRepository(),
                    mResourceProvider,
                    createMessageFactory(),
                    { createAuthenticationCoordinator() },
                    browseItemEvent,
                    mBrowseItemCache,
                    localMapAreaTitleRepository,
                    syncMapHelper,
                    OfflineMapAreaAnalyticsTracker,
                    canDownload = { isWifiConnectedIfRequired() },
                    unableToDownload = { showWifiOnlyMessage() },
                    isAppSupportsScheduledUpdates = true)
        }

    /**
     * One data source per web map, keyed by itemId. It shares the cache, both area download
     * services and the sync services with the rest of this class.
     */
    private fun createSyncViewModel(portal: Portal?, itemId: String, helper: BrowseViewInteractionHelper): OfflineMapBrowseModel {
        return OfflineMapBrowseModel(
                mBrowseItemCache,
                helper,
                preplannedDownloadService,//preplannedDownloadService
                onDemandDownloadService,//onDemandDownloadService
                syncMapService,//syncMapService
                syncInfoFactory,//syncInfoFactory
                createRecentPortalsSettingsRepository(),
                localMapAreaTitleRepository,
                browseItemUpdateChecker,
                BrowseItemThumbnailHelper.getInstance(),
                { createAuthenticationCoordinator() },
                portal,
                mCurrentMapIdSupplier,
                itemId)
    }

    /**
     * Passes false where the other view model builders pass active, and adds a toolbar title with
     * a back arrow.
     */
    private fun createTitledViewModel(title: String, dataSource: BrowseDataSourceHolder, helper: BrowseViewInteractionHelper, menuItems: List<MenuItemViewModel>): BrowseViewModel {
        val titledViewModel = OnDemandAreaBrowseViewModel(
                dataSource,
                helper,
                menuItems,
                false,
                mResourceProvider,
                this::hasOnDemandDownloadsForItem
        )
        titledViewModel.toolbar.title = title
        titledViewModel.toolbar.setNavigationIconId(R.drawable.eaf_arrow_back_black_87)
        titledViewModel.toolbar.setNavigationRunnable(Runnable { mNavigationViewController.goBack() })
        return titledViewModel
    }
    /**
     * Opens the item's details through the shared click listener.
     */
    private fun createMapDetailsMenuItem(browseItem: BrowseItem): MenuItemViewModel {
        return MenuItemViewModel(R.menu.eaf_browse_item_menu_map_details,
                R.id.eaf_browse_item_menu_map_details,
                Runnable { mBrowseItemClickListener.onBrowseItemDetailsClicked(browseItem) })
    }

    /**
     * The action resolves a portal item from the browse item and starts the add-area flow.
     * onComplete runs only after downloadMapArea reports success.
     */
    private fun createAddOfflineMenuItem(browseItem: BrowseItem, onComplete: () -> Unit): MenuItemViewModel {
        return MenuItemViewModel(R.menu.browse_item_menu_add_offline_area,
                R.id.browse_item_menu_add_offline_area,
                Runnable { addOfflineMapArea(browseItem, onComplete) })
    }

    /**
     * An ArcGISMap must carry a portal item. A LocalOfflineMap gets a new PortalItem on the active
     * account's portal. Any other payload, including an ArcGISMap without a portal item, throws
     * IllegalArgumentException.
     */
    private fun addOfflineMapArea(item: BrowseItem, function: () -> Unit) {
        val payload = item.getPayload()
        val portalItem = if (payload is ArcGISMap && payload.portalItem != null) {
            payload.portalItem!!
        } else if (payload is LocalOfflineMap) {
            PortalItem(AccountManager.getInstance().getActiveAccount().portal, payload.itemId)
        } else {
            throw IllegalArgumentException("BrowseItem does not contain an ArcGISMap")
        }

        showAddOfflineMapAreaCoordinator(portalItem, function)
    }

    /**
     * Preplanned areas start downloading directly, with false as the second argument. Other items
     * open a details bottom sheet.
     */
    override fun onDownloadRequested(browseItem: BrowseItem) {
        val payload = browseItem.payload
        if (payload is PreplannedMapAreaPayload) {
            mBrowseViewModel.userInteractionListener.onClickDownload(browseItem, false)
        } else {
            val mapAreaDetailsViewModel = DownloadBrowseItemViewModel(
                browseItem,
                mBrowseViewModel.userInteractionListener,
                mBrowseItemClickListener
            )

            val viewController = ViewModelViewController(mapAreaDetailsViewModel)
            val bottomSheetController = BottomSheetController(viewController)
            // The sheet closes when the details view model runs its action.
            mapAreaDetailsViewModel.setOnActionListener(Runnable {
                bottomSheetController.dismissSheet()
            })
            bottomSheetController.showSheet(currentActivity)
        }
    }

    override fun setCurrentMap(
        id: String?,
        title: String?,
        viewController: MapViewController?
    ) {
        super.setCurrentMap(id, title, viewController)

        // After the base class has changed the map, the stored interaction helper is resumed; with
        // no helper nothing more happens.
        interactionHelper?.onBrowseResume()
    }

    private fun showAddOfflineMapAreaCoordinator(item: PortalItem, dismissAll: () -> Unit) {

        val mapName = createMapAreaName(item.itemId, item.title)
        // True whenever UiUtils.isTablet is false; the same flag is passed to both presenters.
        val isPhoneAndSw600dpLandscape = !UiUtils.isTablet(context)

        val defaultPresenter = DialogViewModelPresenter(
            dialogManager,
            isPhoneAndSw600dpLandscape
        )
        // On tablets the main presenter uses a large fixed-size dialog
        val presenter = if (isPhoneAndSw600dpLandscape) defaultPresenter else {
            DialogViewModelPresenter(
                dialogManager,
                isPhoneAndSw600dpLandscape,
                R.style.eaf_large_fixed_size_dialog
            )
        }

        val permissionsDelegate = AppDependencyHolder.appDependencyContainer.getComponent().getPermissionsDelegate()
        val lifecycleEvent = AppDependencyHolder.appDependencyContainer.getComponent().getActivityMonitor().lifecycleEvent
        // The verifier gets the current activity through a lambda on each use, plus the lifecycle
        // event and permissions delegate from the container.
        val verifier = LocationServiceVerifier(
            { mActivityProvider.currentActivity },
            lifecycleEvent,
            permissionsDelegate,
            mResourceProvider,
            createMessageFactory()
        )
        val coordinator = AddOfflineMapAreaCoordinator(
            mResourceProvider,
            createMessageFactory(),
            OfflineMapAreaAnalyticsTracker,
            vectorTileDirectory,
            item,
            mapName,
            object : AddOfflineMapAreaCoordinator.Delegate {
                override val viewModelPresenter: AddOfflineMapAreaCoordinator.ViewModelPresenter =
                    presenter

                // The level-of-detail presenter always uses the default dialog style.
                override val levelOfDetailPresenter: AddOfflineMapAreaCoordinator.ViewModelPresenter =
                    defaultPresenter

                // Download gating matches the map-area handler: Wi-Fi is checked through
                // isWifiConnectedIfRequired.
                override val onUnableToDownload: () -> Unit = { showWifiOnlyMessage() }

                override val canDownload: () -> Boolean = { isWifiConnectedIfRequired() }
            },
            verifier
        ).apply {
            // Completion passes the area definition to downloadOfflineMapArea with the caller's
            // dismissAll. Cancellation only dismisses the coordinator.
            subscribeOnce(onCompletedEvent) { _, result ->
                downloadOfflineMapArea(
                    offlineMapAreaDefinition = result,
                    dismissAll = dismissAll
                )
            }

            subscribeOnce(onCanceledEvent) { _, _ ->
                cancelAddOfflineMapArea()
            }
        }

        coordinator.start()

        // Stored after start so that dismissMapAreaCoordinator can close it on completion or
        // cancellation.
        offlineMapAreaCoordinator = coordinator
    }

    /**
     * Reads settingsRepository on every call, so it needs a prior sign-in.
     */
    private fun isWifiConnectedIfRequired(): Boolean = if (settingsRepository.isDownloadOnWifiOnly()) {
        context.isWifiConnected
    } else {
        // when wifi downloads are not required, we can proceed regardless of connection
        true
    }

    /**
     * The message's action button opens settings.
     */
    private fun showWifiOnlyMessage() {
        createMessageFactory()
            .createTransientMessage(
                R.id.message_action_show_download_sync_setting,
                mResourceProvider.getString(R.string.download_limited_to_wifi),
                MessageAction(
                    mResourceProvider.getString(R.string.eaf_settings),
                    R.id.message_action_feature_update_action_retry
                ) { openSettings() }
            )
    }

    /**
     * The name comes from the title of the given item and the item id.
     */
    private fun createMapAreaName(itemId: String, itemTitle: String?) =
        OnDemandMapAreaNameFactory(
            mResourceProvider,
            localOfflineMapInfoRepository
        ).newName(createAuthenticationCoordinator(), mBrowseItemCache[itemId]?.title ?: itemTitle ?: "", itemId)

    /**
     * The coordinator is dismissed first, and then the download runs on the main dispatcher. A
     * true result runs dismissAll, the caller's completion callback; false shows an interactive
     * message about failing to create the map folder.
     */
    private fun downloadOfflineMapArea(
        offlineMapAreaDefinition: OfflineMapAreaDefinition,
        dismissAll: () -> Unit
    ) {

        dismissMapAreaCoordinator()

        GlobalScope.launch(Dispatchers.Main) {
            val offlineMapAreaHelper = DownloadOnDemandMapAreaHelper(
                mResourceProvider,
                messageFactory,
                createRecentPortalsSettingsRepository(),
                downloadsDirectory,
                onDemandDownloadService,
                localOfflineMapInfoRepository,
                localMapAreaTitleRepository,
                mBrowseItemCache
            )

            val result = offlineMapAreaHelper.downloadMapArea(
                createAuthenticationCoordinator(),
                offlineMapAreaDefinition
            )

            if (result) {
                dismissAll()
            } else {
                messageFactory.createInteractiveMessage(
                    R.id.message_on_demand_map_area_create_map_folder_failed,
                    mResourceProvider.getString(R.string.on_demand_map_area_create_folder_failed_message),
                    mResourceProvider.getString(R.string.on_demand_map_area_download_failed_title)
                )
            }
        }
    }

    private fun cancelAddOfflineMapArea() {
        dismissMapAreaCoordinator()
    }

    /**
     * With no coordinator open, this only sets the field to null.
     */
    private fun dismissMapAreaCoordinator() {
        offlineMapAreaCoordinator?.dismiss()
        offlineMapAreaCoordinator = null
    }

    /**
     * Does nothing without a current intent handler. With an active account it asks first:
     * confirming signs out and then signs in to portalURL, and cancelling runs the caller's cancel
     * callback. Without an account it signs in at once.
     */
    fun confirmSignOutAndChangePortal(portalURL: String, portalFlag: Boolean, cancel: () -> Unit) {
        if (mCurrentIntentHandler == null) {
            return
        }
        if (AccountManager.getInstance().activeAccount != null) {
            AlertDialog.Builder(context, R.style.eaf_alert_dialog_theme)
                .setMessage(R.string.eaf_are_you_sure_you_want_to_sign_out)
                .setPositiveButton(R.string.eaf_sign_out) { _, _ ->
                    signOut()
                    signInToPortal(portalURL, portalFlag)
                }
                .setNegativeButton(R.string.eaf_cancel) { _, _ -> cancel() }
                .show()
        } else {
            signInToPortal(portalURL, portalFlag)
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    private fun clearMyPlaces() {
        mActivityProvider.currentActivity
            .getSharedPreferences("com.esri.appframework.viewcontrollers.map.tools.bookmarks.PlacesManager", Context.MODE_PRIVATE)
            .edit().remove(getString2(R.string.eaf_my_places_shared_preferences_key)).apply()
    }

    /**
     * Removes the saved drop-pin tab index.
     */
    private fun clearDropPinSelectedTab() {
        mActivityProvider.currentActivity
            .getSharedPreferences("com.esri.appframework.viewcontrollers.map.DropPinPresenter", Context.MODE_PRIVATE)
            .edit().remove("selected_tab_index").apply()
    }

    /**
     * Drops the current interaction helper, map controller and browse view model, so the next
     * account builds them again.
     */
    private fun clearAccountState() {
        interactionHelper = null
        mMapViewController = null
        mBrowseViewModel = null
    }

    private fun clearAccountData() {
        clearMyPlaces()
        clearDropPinSelectedTab()
    }

    private var offlineMapAreaCoordinator: AddOfflineMapAreaCoordinator? = null

    private fun hasDataSourcesChanged(): Boolean {
        // Also stores the new value, so a second call with no setting change returns false.
        val lastSetting = active
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The preference defaults to true when unset and active starts false, so the first call on
        // a fresh install returns true. For example, false then true returns true, and a second
        // call that reads true again returns false.
        active = prefs.getBoolean(getString2(R.string.eaf_setting_show_groups_key), true)

        return lastSetting != active
    }

    /**
     * False unless the payload is an ArcGISMap whose portal item has an active on-demand download.
     */
    private fun hasOnDemandDownloadsForItem(item: BrowseItem): Boolean {
        val map = item.payload as? ArcGISMap
        val portalItem = map?.portalItem
        return portalItem?.let { hasOnDemandDownloads(it) } == true
    }

    /**
     * False when there is no portal user. Otherwise true for any userLevelInteger above zero, so 0
     * gives false and 2 gives true.
     */
    private fun hasAdminUserLevel(): Boolean {
        val userLevel = AccountManager.getInstance().activeAccount.portalUser?.userLevelInteger
        return userLevel?.let { it > 0 } ?: false
    }

    /**
     * hasPendingRedirect sets this to false before opening a restricted portal or starting a guest
     * sign-in.
     */
    private var isLoading = false

    /**
     * Same event pattern as the package service, with named callbacks. A failure first refreshes
     * the stop data sources and shows the message only after that refresh. A finished download
     * creates the local area item and then starts the refresh without waiting for the creation.
     */
    private fun createPreplannedDownloadService(): DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id> {
        return BrowseRefreshDownloadService(
                AppDependencyHolder.appDependencyContainer.getComponent().getPreplannedMapAreaDownloadService(),
                refreshOnDownloadStart = { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart) },
                refreshOnDownloadFailed = { id ->
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) {
                        notifyPreplannedDownloadFailed(id)
                    }
                },
                refreshOnDownloadFinished = { preplannedDownloadId ->
                    createPreplannedLocalItem(preplannedDownloadId)
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop)
                },
                refreshOnDownloadCanceled = { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) })
    }

    /**
     * The message shows only while the parent web map's list is on top.
     */
    private fun notifyPreplannedDownloadFailed(id: PreplannedMapAreaDownloadService.Id) {
        if (!isParentItemOnTop(id.parentWebmapItemId)) {
            return
        }

        createMessageFactory().createTransientMessage(R.id.message_preplanned_map_area_download_failed,
                context
                        .getString(R.string.preplanned_map_area_download_failed_message))
    }

    /**
     * Builds the area's path inside the parent web map's offline folder and creates its browse
     * item, with sync info from syncInfoFactory. On success the new area is synced at once;
     * failures are only logged.
     */
    private fun createPreplannedLocalItem(id: PreplannedMapAreaDownloadService.Id) {
        val parentOfflineMapPath = LocalOfflineMapPathBuilder(
                createRecentPortalsSettingsRepository(), id.parentWebmapItemId
        ).build()
        val localPreplannedPath = LocalPreplannedMapAreaPathBuilder(parentOfflineMapPath, id.itemId).build()

        LocalMapAreaBrowseItemCreator(mBrowseItemCache, { itemId: String -> syncInfoFactory.invoke(createAuthenticationCoordinator(), itemId) },
                localMapAreaTitleRepository, id.parentWebmapItemId).create(File(localPreplannedPath),
                object : FutureCallback<BrowseItem> {
                    override fun onSuccess(browseItem: BrowseItem?) {
                        if (browseItem != null) {
                            syncMapHelper.syncMap(browseItem)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        Log.e("BrowseSyncViewModel", throwable.message ?: "", throwable)
                    }
                })
    }

    /**
     * On-demand counterpart of createPreplannedDownloadService; its failure message is keyed on
     * the download's portal item id.
     */
    private fun createOnDemandDownloadService(): DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id> {
        return BrowseRefreshDownloadService(
                AppDependencyHolder.appDependencyContainer.getComponent().getOnDemandMapAreaDownloadService(),
                refreshOnDownloadStart = { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStart) },
                refreshOnDownloadFailed = { id ->
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) {
                        notifyOnDemandDownloadFailed(id)
                    }
                },
                refreshOnDownloadFinished = { onDemandDownloadId ->
                    onOnDemandDownloadCompleted(onDemandDownloadId)
                    // Like the preplanned service, only the failure callback here shows a failure
                    // message.
                    refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop)
                },
                refreshOnDownloadCanceled = { refreshDataSources(mViewInteractionHelper.dataSourcesToRefreshOnDownloadStop) })
    }

    /**
     * Removes the cached browse item for the download's portal item.
     */
    private fun onOnDemandDownloadCompleted(id: OnDemandMapAreaDownloadService.Id) {
        mBrowseItemCache.remove(id.portalItemId)
    }

    /**
     * Like notifyPreplannedDownloadFailed, the message shows only while the matching list is on
     * top.
     */
    private fun notifyOnDemandDownloadFailed(id: OnDemandMapAreaDownloadService.Id) {
        if (!isParentItemOnTop(id.portalItemId)) {
            return
        }

        createMessageFactory().createTransientMessage(R.id.message_on_demand_map_area_download_failed,
                context.getString(R.string.on_demand_map_area_download_failed_message))
    }

    // Refreshes every data source and updates the browse items once the last one has finished.
    private fun refreshDataSources(list: List<BrowseDataSource>, onDataSourcesRefreshed: (() -> Unit)? = null) {
        // decrementAndGet is atomic, so exactly one callback sees zero even if callbacks run on
        // different threads. With three sources the count goes 3, 2, 1, 0, and the third callback
        // to finish runs the update. An empty list starts no refresh, so neither the update nor
        // onDataSourcesRefreshed runs.
        val pending = AtomicInteger(list.size)

        for (ds in list) {
            ds.refresh(Runnable {
                if (pending.decrementAndGet() == 0) {
                    mBrowseViewModel.updateBrowseItems()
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
     * Sign-in is required; hasPendingRedirect checks this before starting a guest sign-in.
     */
    override fun shouldForceSignIn(): Boolean {
        return true
    }

    override fun isAccountSwitchAllowed(): Boolean {
        return false
    }

    /**
     * Intent handler for explorer map links. It parses one ExplorerMapRequest per intent, switches
     * portal or signs in when needed, and then opens the item as a map or a list.
     */
    inner class DefaultLifecycleListener : RedirectIntentHandler {

        private var mMapRequest: ExplorerMapRequest? = null
        /**
         * mCanRetry is set false once an open has started and back to true by resetLoadFlag;
         * requiresPermissions reads it.
         */
        private var mCanRetry: Boolean = true

        /**
         * A portal URL in the request is used once: it is cleared before switching, and the map
         * opens only if the active account is already on that portal. Without a URL, an active
         * account opens the map, an app-restricted portal URL is opened, or a non-blank item id
         * starts a guest sign-in. The result is openRequestedMap's value, true only for a request
         * without an item id.
         */
        override fun hasPendingRedirect(): Boolean {
            var handledRedirect = false
            val portalUrl = if (mMapRequest != null) mMapRequest!!.portalUrl else null

            // Read before the branches, but used only for a request with no portal URL and no
            // active account.
            val restrictedUrl = AppRestrictions.getPortalUrl(currentActivity)

            if (mMapRequest != null) {
                if (portalUrl != null) {
                    mMapRequest!!.portalUrl = null
                    if (openPortalUri(portalUrl, mMapRequest!!.isAnonymousAccess)) {
                        handledRedirect = openRequestedMap()
                    }
                } else {
                    if (AccountManager.getInstance().activeAccount != null) {
                        handledRedirect = openRequestedMap()
                    } else if (restrictedUrl != null) {
                        isLoading = false
                        openPortalUri(restrictedUrl, mMapRequest!!.isAnonymousAccess)
                    } else if (shouldForceSignIn() && mMapRequest!!.itemId != null
                            && !mMapRequest!!.itemId!!.isBlank()) {
                        isLoading = false
                        onGuestSignIn(null, null)
                    }
                }
            }

            return handledRedirect
        }

        /**
         * True for a request with a non-blank item id and a null or blank portal URL.
         */
        override fun requiresBrowser(): Boolean {
            return mMapRequest != null && mMapRequest!!.itemId != null && !mMapRequest!!.itemId!!.isBlank()
                    && (mMapRequest!!.portalUrl == null || mMapRequest!!
                    .portalUrl!!.isBlank())
        }

        /**
         * True while retrying is allowed and the request names a non-blank portal URL.
         */
        override fun requiresPermissions(): Boolean {
            return mCanRetry && mMapRequest != null && mMapRequest!!.portalUrl != null
                    && !mMapRequest!!.portalUrl!!.isBlank()
        }

        /**
         * Any earlier request is dropped first. An explorer intent returns true even when parsing
         * yields null, so the intent counts as handled.
         */
        override fun handleIntent(intent: Intent): Boolean {
            mMapRequest = null
            if (ExplorerMapRequest.isExplorerIntent(intent)) {
                mMapRequest = parseMapRequest(intent)
                return true
            }

            return false
        }

        val mapRequest: ExplorerMapRequest?
            get() = mMapRequest

        /**
         * Returns null when the intent has no data. A parse exception is printed and shown to the
         * user in an alert, and the result is also null.
         */
        private fun parseMapRequest(intent: Intent): ExplorerMapRequest? {
            var mapRequest: ExplorerMapRequest? = null

            try {
                val data = intent.data
                if (data != null) {
                    mapRequest = ExplorerMapRequest.fromUri(data)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                AlertDialog.Builder(context).setMessage(R.string.eaf_cannot_create_map_request)
                        .setPositiveButton(R.string.eaf_ok, null).show()
            }

            return mapRequest
        }

        /**
         * Returns true without prompting when the active account's portal URI equals portalUri
         * exactly. Otherwise it asks to sign out and switch, with cancel running the pending
         * request, and returns false.
         */
        private fun openPortalUri(portalUri: String, anonymous: Boolean): Boolean {
            if (AccountManager.getInstance()?.activeAccount?.let { account -> account.portal.uri == portalUri } == true) {
                return true
            }

            confirmSignOutAndChangePortal(portalUri, anonymous) {
                runPendingRequest()
            }
            return false
        }

        /**
         * A missing or blank item id counts as handled and returns true. Otherwise the open
         * starts, either at once for the current map or in a main-thread coroutine, and mCanRetry
         * becomes false, so the result is false.
         */
        private fun openRequestedMap(): Boolean {
            val itemId = mapRequest?.itemId?.blankToNull() ?: return true

            if (isCurrentMap(itemId)) {
                openRequestedItem()
                mCanRetry = false
            } else {
                // openMapById suspends, so it runs in a main-thread coroutine, and mCanRetry is
                // set without waiting for it.
                GlobalScope.launch(Dispatchers.Main){
                    openMapById(itemId)
                }
                mCanRetry = false
            }

            return mCanRetry
        }

        /**
         * When the map can open or is already opening, the request goes to the map fragment. If
         * neither holds but the item is the current map, the map item is opened in a coroutine and
         * the pending request runs after it.
         */
        private fun openRequestedItem() {
            val mapRequest = mapRequest ?: return
            val itemId = mapRequest.itemId ?: return
            if (canOpenMap(itemId) || isMapOpening(itemId)) {
                navigateToItem(mapRequest)
                resetLoadFlag()
            } else if (isCurrentMap(itemId)) {
                GlobalScope.launch(Dispatchers.Main){
                    openMapItem(mapRequest)
                    runPendingRequest()
                }
            }
        }

        /**
         * When online with a portal, the item is loaded while SilentChallengeHandler replaces the
         * challenge handler, and the previous handler is then restored. A loaded item opens by
         * type. With no error or an access error, openItemById is tried, and opening a map or a
         * browse list ends the method. Any other outcome shows an alert. When offline or without a
         * portal, the flag is reset unless the item opens as a map.
         */
        private suspend fun openMapById(itemId: String) {
            val account = AccountManager.getInstance().activeAccount
            val portal = account.portal
            if (portal != null && ConnectivityUtils.hasInternetConnection(context)) {
                val oldHandler = AuthenticationManager.getAuthenticationChallengeHandler()
                AuthenticationManager.setAuthenticationChallengeHandler(SilentChallengeHandler)
                val portalItem = loadPortalItem(itemId)
                AuthenticationManager.setAuthenticationChallengeHandler(oldHandler) // restore old handler
                if (portalItem?.loadStatus == LoadStatus.LOADED) {
                    openPortalItem(portalItem)
                    return
                } else {
                    val error = portalItem?.loadError
                    if (error == null || error.isAccessError) {
                        val openResult = openItemById(itemId)
                        if (openResult == OpenResult.OPENED_MAP)
                            return
                        if (openResult == OpenResult.OPENED_BROWSE) {
                            resetLoadFlag()
                            return
                        }
                    }
                    // Guests get a non-cancelable alert whose sign-in button resets the flag and
                    // signs out. Other users get an OK button, and the flag is reset at once.
                    val alertBuilder = AlertDialog.Builder(context)
                    alertBuilder.setTitle(R.string.eaf_cannot_open_map)
                    // Errors other than access errors show their cause's message; access errors
                    // and a missing error show the access message.
                    if (error != null && !error.isAccessError) {
                        alertBuilder.setMessage(error.cause?.localizedMessage)
                    } else {
                        alertBuilder.setMessage(R.string.eaf_access_error_message)
                    }
                    val myAccount = AccountManager.getInstance().activeAccount
                    if (myAccount.isGuest) {
                        alertBuilder.setCancelable(false)
                        alertBuilder.setPositiveButton(R.string.eaf_sign_in) { _, _ -> resetLoadFlag(); signOut() }
                        alertBuilder.setNegativeButton(R.string.eaf_cancel) { _, _ -> resetLoadFlag() }
                    } else {
                        resetLoadFlag()
                        alertBuilder.setNegativeButton(R.string.eaf_ok, null)
                    }
                    alertBuilder.show()
                }
            } else if (!isOpenedAsMap(itemId)) {
                resetLoadFlag()
            }
        }

        /**
         * Web maps with an offline folder open as a map, falling back to the pending request. Web
         * maps with preplanned areas go back to their portal item before it runs; other web maps
         * open online, with the pending request as fallback. A package opens from its file when
         * present, and otherwise an online item is created and downloaded. Map areas open as a map
         * or fall back to the pending request.
         */
        private fun openPortalItem(portalItem: PortalItem) {
            when (portalItem.type) {
                PortalItem.Type.WEBMAP -> GlobalScope.launch(Dispatchers.Main){
                    if (hasOfflineMapFolder(portalItem.itemId)) {
                        if (!isOpenedAsMap(portalItem.itemId)) {
                            runPendingRequest()
                        }
                    } else if (canOpenPortalItem(portalItem)) {
                        goBackToPortalItem(portalItem)
                        runPendingRequest()
                    } else if (!openWebMap(portalItem)) {
                        runPendingRequest()
                    }
                }
                PortalItem.Type.MOBILE_MAP_PACKAGE -> {
                    if (hasMmpkFile(portalItem.itemId)) {
                        GlobalScope.launch(Dispatchers.Main){
                            if (!isOpenedAsMap(portalItem.itemId)) {
                                runPendingRequest()
                            }
                        }
                    } else {
                        createOnlineMapItem(portalItem)
                    }
                }
                PortalItem.Type.MAP_AREA -> GlobalScope.launch(Dispatchers.Main) {
                    if (!isOpenedAsMap(portalItem.itemId)) {
                        runPendingRequest()
                    }
                }
                else -> {
                    // unsupported or missing portal item type
                    resetLoadFlag()
                }
            }
        }

        override fun isAvailableOnDevice() = true

        /**
         * After the browse item is created, a pooled thread waits on downloadLatch until a browse
         * screen has appeared, then starts the download on the UI thread with true as the second
         * argument. An interrupted wait is only logged; a creation failure is logged and shown as
         * an open-map error.
         */
        private fun createOnlineMapItem(item: PortalItem) {
            OnlineMapPackageBrowseItemCreator(
                    mMapPackageDownloadPathCreator, mBrowseItemCache).create(item, object : FutureCallback<BrowseItem> {
                override fun onSuccess(result: BrowseItem?) {
                    ThreadingUtils.getMultipleThreadExecutor().submit(Runnable {
                        try {
                            downloadLatch.await()
                            // result!! throws if creation reports success with a null item.
                            UiUtils.runOnUiThread(Runnable { mBrowseUserInteractionListener.onClickDownload(result!!, true) })
                        } catch (e: InterruptedException) {
                            Log.e("BrowseSyncViewModel", e.message)
                        }
                    })
                }

                override fun onFailure(t: Throwable) {
                    Log.e("BrowseSyncViewModel", t.message ?: t.toString())
                    showOpenMapError("MMPK map load failed.", t)
                }
            })
        }

        // Sets mCanRetry back to true and drops the intent handler, so a later load can be
        // attempted again.
        private fun resetLoadFlag() {
            mCanRetry = true
            clearIntentHandler()
        }

        /**
         * Order matters: navigateToItem checks mCurrentIntentHandler first, and resetLoadFlag then
         * calls clearIntentHandler.
         */
        private fun runPendingRequest() {
            navigateToItem(mapRequest)
            resetLoadFlag()
        }
    }


    /**
     * Menu source for one browse list; its portal, handler and update checker are fixed when the
     * list's interaction helper is built.
     */
    private inner class PortalMenuItemProvider(
            private val portal: Portal?,
            private val downloadableBrowseItemHandler: BrowseViewInteractionHelper.DownloadableBrowseItemHandler,
            private val browseItemUpdateChecker: BrowseItemUpdateChecker) : BrowseViewInteractionHelper.BrowseItemMenuItemProvider {
        /**
         * Local map areas are checked before online preplanned areas, and every other item gets
         * the portal item menu.
         */
        override fun getMenuItems(browseViewModel: BrowseViewModel, browseItem: BrowseItem): List<MenuItemViewModel> {
            return if (browseItem.isLocalMapArea) {
                buildLocalMapAreaMenu(downloadableBrowseItemHandler, browseViewModel, browseItem)
            } else if (browseItem.isOnlinePreplannedMapArea) {
                buildPreplannedMenu(browseItem)
            } else {
                buildPortalItemMenu(browseItem)
            }
        }

        /**
         * Rename appears only for hyphenated package names. While the area is syncing, no sync or
         * update entry is offered. Without scheduled-update support the sync entry is offered;
         * with a known update, the download entry; otherwise the check entry. Removal is always
         * added last and enabled.
         */
        private fun buildLocalMapAreaMenu(handler: BrowseViewInteractionHelper.DownloadableBrowseItemHandler,
                                          browseViewModel: BrowseViewModel,
                                          item: BrowseItem): List<MenuItemViewModel> {
            val menuItems = ArrayList<MenuItemViewModel>()
            if (hasHyphenatedName(item)) {
                menuItems.add(createRenameMenuItem(item))
            }

            if (!syncMapHelper.isItemBeingSynced(item)) {
                when {
                    !item.isScheduledUpdatesSupported -> menuItems.add(createSyncItem(item))
                    item.isUpdateAvailable -> menuItems.add(createDownloadUpdateItem(item))
                    else -> menuItems.add(createCheckUpdatesItem(item))
                }
            }
            menuItems.add(createHandlerMenuItem(handler, browseViewModel, item, true))
            return menuItems
        }

        // True when the file name of the local mobile map package contains a hyphen.
        private fun hasHyphenatedName(item: BrowseItem) =
                (item.payload as? LocalMapAreaPayload)
                        ?.let { File(it.mobileMapPackage.path).name?.contains('-') } ?: false

        /**
         * An area whose portal item is still processing gets an empty menu. A missing payload or
         * portal item counts as not processing.
         */
        private fun buildPreplannedMenu(item: BrowseItem): List<MenuItemViewModel> {
            val preplannedItemBeingDownloaded = item.preplannedMapAreaPayload
                    ?.preplannedMapArea?.portalItem
                    ?.isProcessing ?: false
            return if (preplannedItemBeingDownloaded) {
                ArrayList()
            } else {
                mutableListOf(createMapDetailsMenuItem(item))
            }
        }

        /**
         * Details always come first. Favorite entries need a connection, a non-empty item id, a
         * non-guest account and a portal. Downloaded items with an id get an update entry, and
         * deletable ones get a removal entry. Offline-enabled web maps add the area entry when
         * hasAdminUserLevel holds, and the current map adds reload when reloadable.
         */
        private fun buildPortalItemMenu(item: BrowseItem): List<MenuItemViewModel> {
            val menuItems = mutableListOf(createMapDetailsMenuItem(item))
            val hasItemId = StringUtils.isNotEmpty(item.itemId)
            if (ConnectivityUtils.hasInternetConnection(context) && hasItemId) {
                val activeAccount: Account = AccountManager.getInstance().activeAccount
                if (!activeAccount.isGuest && portal != null) {
                    if (item.isFavorite) {
                        menuItems.add(createRemoveFromFavoritesItem(item, portal))
                    } else {
                        menuItems.add(createAddToFavoritesItem(item, portal))
                    }
                }
            }
            if (item.isDownloaded) {
                if (hasItemId) {
                    if (item.isUpdateAvailable) {
                        menuItems.add(createDownloadUpdateItem(item))
                    } else {
                        menuItems.add(createCheckUpdatesItem(item))
                    }
                }
                if (item.isDeletable) {
                    menuItems.add(createRemoveDownloadItem(item))
                }
            }
            if (item.isWebmapWithOfflineModeEnabled && hasAdminUserLevel()) {
                menuItems.add(createAddOfflineMenuItem(item) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // The map is closed first when it is the one currently open.
                        if (isCurrentMap(item)) {
                            setCurrentMap(null, null, null)
                        }
                        goBackToItem(item.itemId)
                    }
                })
            }
            if (isCurrentMap(item) && item.isReloadable) {
                menuItems.add(createReloadItem(item))
            }
            return menuItems
        }

        private fun createReloadItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_reload_map,
                    R.id.eaf_browse_item_menu_reload_map, Runnable {
                mBrowseItemClickListener.onReloadItemClicked(item)
            })
        }

        private fun createRemoveDownloadItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_remove_download,
                    R.id.eaf_browse_item_menu_remove_download, Runnable {
                // Uses the current interaction helper's handler and browse view model, not the
                // provider's own handler.
                mViewInteractionHelper.downloadableBrowseItemHandler.deleteDownload(mBrowseViewModel, item)
            })
        }

        private fun createCheckUpdatesItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_check_for_updates,
                    R.id.eaf_browse_item_menu_check_for_updates, Runnable {
                checkForUpdates(item)
            })
        }

        /**
         * Reuses the check-for-updates menu resource and id, but runs a sync instead.
         */
        private fun createSyncItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_check_for_updates,
                    R.id.eaf_browse_item_menu_check_for_updates, Runnable {
                syncMapHelper.syncMap(item)
            })
        }

        private fun createAddToFavoritesItem(item: BrowseItem, portal: Portal): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_add_to_favorites,
                    R.id.eaf_browse_item_menu_add_to_favorites, Runnable {
                mBrowseItemClickListener.onAddToFavoritesClicked(item, portal)
            })
        }

        private fun createDownloadUpdateItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_download_update,
                    R.id.eaf_browse_item_menu_download_update, Runnable {
                downloadUpdate(item)
            })
        }

        private fun createRemoveFromFavoritesItem(item: BrowseItem, portal: Portal): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_remove_from_favorites,
                    R.id.eaf_browse_item_menu_remove_from_favorites, Runnable {
                mBrowseItemClickListener.onRemoveToFavoritesClicked(item, portal)
            })
        }

        /**
         * The download starts only after the user confirms, with false as the third argument.
         */
        private fun downloadUpdate(item: BrowseItem) {
            mBrowseItemClickListener.confirmDownloadUpdate(item, Runnable {
                downloadableBrowseItemHandler.downloadBrowseItem(mBrowseViewModel, item, false)
            })
        }

        /**
         * The portal is captured before the activity callback runs. When offline or without a
         * portal, a snackbar says updates can't be checked. A non-null result marks the item,
         * fills a missing download config and asks to download; a null result shows a no-update
         * snackbar.
         */
        private fun checkForUpdates(item: BrowseItem) {
            val currentPortal = portal
            singleActivityApplicationActivityProvider.get {
                if (currentPortal != null && ConnectivityUtils.hasInternetConnection(context)) {
                    FutureUtils.addCallback(browseItemUpdateChecker.checkForUpdate(currentPortal, item),
                            object : FutureCallback<BrowseItemUpdateChecker.CheckForUpdateResult> {
                        override fun onSuccess(result: BrowseItemUpdateChecker.CheckForUpdateResult?) {
                            if (result != null) {
                                item.isUpdateAvailable = true
                                applyUpdateDownloadConfig(item, result)
                                downloadUpdate(item)
                            } else {
                                createSnackbarHelper().make(R.string.eaf_no_map_update_available, Snackbar.LENGTH_LONG).show()
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            // A failed update check is ignored.
                        }
                    })
                } else {
                    createSnackbarHelper().make(R.string.eaf_cannot_check_for_updates_while_offline, Snackbar.LENGTH_LONG).show()
                }
            }
        }

        /**
         * An existing download config is kept; only a missing one is copied from the result. The
         * result must then be non-null, which holds for the one caller here.
         */
        private fun applyUpdateDownloadConfig(item: BrowseItem, result: BrowseItemUpdateChecker.CheckForUpdateResult?) {
            if (item.downloadConfig == null) {
                item.downloadConfig = result!!.browseItemWithAvailableUpdate.downloadConfig
            }
        }
    }
}
