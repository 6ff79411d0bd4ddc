package unnamed

import android.view.View
import androidx.preference.PreferenceManager
import com.esri.apps.androidcomponents.activity.getContentView
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.authentication.account.Account
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.repositories.KeyValueRepository
import com.esri.apps.settings.extensions.defaultUnits
import com.esri.apps.viewcontrollers.ViewController
import com.esri.apps.viewcontrollers.navigation.NavigationViewController
import com.google.common.base.Function
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

class BrowseSyncViewModel : OfflineMapBrowser() {

    private var interactionHelper: BrowseViewInteractionHelper? = null
    private lateinit var settingsRepository: AppSettingsRepository
    private var analyticsTracker: SettingsAnalyticsTracker? = null
    private var active: Boolean = false
    private lateinit var itemClickListener: View.OnClickListener
    private lateinit var itemCache: Lazy<*>
    private lateinit var browseItemEvent: RaisableEventImpl<BrowseItem>
    private lateinit var keyValueCache: KeyValueRepository
    private lateinit var lazyNavigationFactory: Lazy<*>
    private lateinit var downloadFailedHandler: (sender: Any, e: DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>) -> Unit
    private lateinit var downloadLatch: CountDownLatch
    private lateinit var itemIdMapper: (itemId: String?) -> (String?)

    override fun createMapViewController(mapSource: ItemSource): MapViewController {
        // A map request is taken only from a DefaultLifecycleListener handler, and the handler is
        // cleared so the same request opens a map only once.
        val mapRequest = if (mCurrentIntentHandler is DefaultLifecycleListener) ((mCurrentIntentHandler as DefaultLifecycleListener).mapRequest).also { clearIntentHandler() } else null
        return ExplorerMapFragment(
                mapSource,
                mapRequest,
                messageFactory,
                { mapId: String, portalItemId: String?, controller: MapViewController -> setCurrentMap(mapId, portalItemId, controller) },
                { onResumeDownloads() },
                { mNavigationViewController.onUpPressed() })
    }

    private val downloadsDirectory
        get() = "$storageDirectory${File.separator}Downloads"

    private val vectorTileDirectory
        get() = "${context.cacheDir.absolutePath}${File.separator}VectorTileMaps"

    /**
     * The download path comes from the item's id, so a null item throws here.
     */
    override fun createPackageDownloadPathCreator() = Function<BrowseItem, String?> { formatTitle(it!!.itemId) }

    private fun migrateLegacyMapPackages() {
        // migration failures are ignored
        try {
            // Without external storage there is nothing to migrate, so this returns early.
            val legacyFolderPath = context.getExternalFilesDir(null)?.absolutePath?.let { it + File.separator + "mmpks" } ?: return
            val legacyFolder = File(legacyFolderPath)
            if (!legacyFolder.exists()) {
                return
            }

            val legacyMapPackageFolders = legacyFolder.listFiles().filter { it.isDirectory }
            legacyMapPackageFolders.forEach { mapPackageFolder ->
                val mmpk = File(mapPackageDirectory + File.separator + mapPackageFolder.name + File.separator + mmpkFolderName)
                // The legacy folder is deleted only after a successful copy, so a failed copy
                // leaves the original in place for the next attempt.
                if (mapPackageFolder.copyRecursively(mmpk)) {
                    mapPackageFolder.deleteRecursively()
                }
            }
            // The parent folder is removed only once every package has moved out of it.
            if (legacyFolder.listFiles().isEmpty()) {
                legacyFolder.deleteRecursively()
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun createBrowseViewController2(viewModel: ViewModel): ViewController = BrowseItemFragment(viewModel, createSearchVisibleSupplier(viewModel))

    override fun onNavigationComplete2(source: ViewController?, currentController: ViewController, transitionStyle: Int) {
        // Leaving the browse screen ends any progress dialog it started.
        if (source is BrowseItemFragment) {
            dismissProgressDialog()
        }

        if (currentController is ExplorerMapFragment) {
            // The map screen draws under a fullscreen status bar that uses the secondary color.
            with(activity.window) {
                addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                statusBarColor = resourceProvider.getColor(StatusBarColors.secondaryStatusBarColor)
            }
        }

        // Coming back from the map restores the plain light status bar and primary color.
        if (source is ExplorerMapFragment) {
            with(activity.window) {
                decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                statusBarColor = resourceProvider.getColor(StatusBarColors.statusBarColor)
            }
        }

        if (currentController is BrowseItemFragment) {
            // Releases anything waiting on downloadLatch once the browse screen is showing.
            downloadLatch.countDown()

            // The browse fragment must carry an OnDemandAreaBrowseViewModel, or this cast throws.
            val onDemandBrowseViewModel = currentController.viewModel as OnDemandAreaBrowseViewModel
            mBrowseViewModel = onDemandBrowseViewModel
            mBrowseItemSortManager = onDemandBrowseViewModel.browseDataSourceConfiguration.sortManager
            mViewInteractionHelper = onDemandBrowseViewModel.viewInteractionHelper
            mBrowseUserInteractionListener = mViewInteractionHelper.browseUserInteractionListener

            // The defaults apply when nothing is stored, but a stored name that matches no enum
            // constant makes valueOf throw.
            val sortType = getStringPreference("app_current_sort_type_key", defaultSortType.name)
            val sortOrder = getStringPreference("app_current_sort_order_key", defaultSortOrder.name)
            setSortOrder(BrowseItemSortManager.Type.valueOf(sortType), BrowseItemSortManager.Order.valueOf(sortOrder))

            mViewInteractionHelper.onBrowseResume()

            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                activity.window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            activity.window.statusBarColor = resourceProvider.getColor(StatusBarColors.statusBarColor)
        }
    }

    override fun onAccountReady(account: Account) {
        super.onAccountReady(account)

        keyValueCache.clear()
        stopAnalytics()
        browseItemEvent -= ::onMapAreaRemoved
        clearAccountState()
        clearAccountData()
        // settingsRepository is assigned only in onSignInSucceeded, so this guard keeps an earlier
        // call from throwing.
        if (::settingsRepository.isInitialized) {
            settingsRepository.remove(settingsRepository.unitsKey)
        }
    }

    override fun onSignInSucceeded(account: Account, onAccountReady: Runnable?) {
        super.onSignInSucceeded(account, onAccountReady)

        keyValueCache.clear()
        settingsRepository = AppSettingsRepository(mResourceProvider, SharedPreferencesRepository(sharedPreferences))
        // startAnalytics unsubscribes any previous tracker first, so repeated sign-ins keep one
        // subscription.
        startAnalytics()
        // Passing true reads the defaults again, but values the user already set are kept.
        PreferenceManager.setDefaultValues(context, com.esri.explorer.R.xml.explorer_settings, true)

        val portalUser = account.portalUser
        if (portalUser != null) {
            // Portal units are only a fallback and never replace units already chosen.
            if (!settingsRepository.hasUnits) {
                settingsRepository.units = portalUser.defaultUnits(context)
            }
        }

        // This subscription is undone in onAccountReady.
        browseItemEvent += ::onMapAreaRemoved
    }

    private fun onMapAreaRemoved(sender: Any, item: BrowseItem) {
        // Removing the open map also clears the current map id, so nothing points at the removed
        // area.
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
        mCurrentMapIdSupplier.setCurrentMapId(null)
    }

    private fun startAnalytics() {
        stopAnalytics()

        val tracker = AnalyticsTracker.getInstance()
        val settingsAnalyticsTracker = SettingsAnalyticsTracker(tracker, settingsRepository)
        settingsAnalyticsTracker.subscribe()
        analyticsTracker = settingsAnalyticsTracker
    }

    private fun stopAnalytics() {
        analyticsTracker?.unsubscribe()
    }

    override fun createSettingsViewController2(navigationViewController: NavigationViewController) = SettingsScreenController(
            itemClickListener,
            Consumer<Boolean> { confirmSignOut ->
                if (confirmSignOut) {
                    updateState()
                } else {
                    refreshMenus()
                }
            },
            navigationViewController,
            settingsRepository)

    override fun onFavoriteAdded(browseItem: BrowseItem) {
        (mBrowseViewModel as OnDemandAreaBrowseViewModel).let {
            val dataSourceConfiguration = it.browseDataSourceConfiguration
            dataSourceConfiguration.favoritesDataSource.addFavorite(browseItem)
            // The item is marked as a favorite only after the affected sources have refreshed.
            dataSourceConfiguration.refreshFavoritesChangedSources(Runnable {
                browseItem.isFavorite = true
                browseViewModel.updateBrowseItems()

                mNavigationViewController.dependencyContainer.currentActivity.getContentView()?.let {
                    SnackbarHelper().apply {
                        setView(it)
                        make(com.esri.explorer.R.string.explorer_added_to_favorites, -1).show()
                    }
                }
            })
        }
    }

    override fun onFavoriteRemoved(browseItem: BrowseItem) {
        (mBrowseViewModel as OnDemandAreaBrowseViewModel).let {
            val dataSourceConfiguration = it.browseDataSourceConfiguration
            dataSourceConfiguration.favoritesDataSource.removeFavorite(browseItem)
            // After a 1000 ms delay the item is unmarked and the sources refresh, all on the
            // Timer's background thread rather than the main thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    browseItem.isFavorite = false
                    dataSourceConfiguration.refreshFavoritesChangedSources(Runnable {
                        browseViewModel.updateBrowseItems()

                        mNavigationViewController.dependencyContainer.currentActivity.getContentView()?.let {
                            SnackbarHelper().apply {
                                setView(it)
                                make(com.esri.explorer.R.string.explorer_removed_from_favorites, -1).show()
                            }
                        }
                    })
                }
            }, 1000)
        }
    }

    override fun onSettingsHidden() {
        super.onSettingsHidden()

        // Data sources are rebuilt and the view model reset only when the settings changed them.
        if (hasDataSourcesChanged()) {
            mBrowseViewModel.setDataSources((mBrowseViewModel as OnDemandAreaBrowseViewModel).browseDataSourceConfiguration.collectDataSources(active))
            mBrowseViewModel.reset()
        }
    }

    companion object {

        private lateinit var PREFERENCES_KEY_NAME: String
    }
}
