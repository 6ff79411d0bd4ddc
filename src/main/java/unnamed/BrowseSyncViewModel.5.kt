package unnamed

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.esri.apps.androidcore.context.isWifiConnected
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.download.ondemand.DownloadOnDemandMapAreaHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.data.RuntimeExtensions
import com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel
import com.esri.apps.commonruntime.portal.userLevelInteger
import com.esri.apps.event.subscribeOnce
import com.esri.apps.legacy.utils.UiUtils
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaNameFactory
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaAnalytics
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.mapdatatransferui.LocationServiceVerifier
import com.esri.apps.mapdatatransferui.OfflineMapAreaDefinition
import com.esri.apps.messaging.MessageAction
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.explorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrowseSyncViewModel : BaseController() {

    override fun onDownloadRequested(browseItem: BrowseItem) {
        val payload = browseItem.payload
        if (payload is PreplannedMapAreaPayload) {
            // Preplanned areas skip the details sheet and go straight to the click handler.
            mBrowseViewModel.userInteractionListener.onClickDownload(browseItem, false)
        } else {
            val mapAreaDetailsViewModel = DownloadBrowseItemViewModel(
                browseItem,
                mBrowseViewModel.userInteractionListener,
                mBrowseItemClickListener
            )

            val viewController = createBrowseViewController2(mapAreaDetailsViewModel)
            val bottomSheetController = BottomSheetController(viewController)
            // The details sheet closes itself when its view model reports an action.
            mapAreaDetailsViewModel.setOnActionListener(Runnable {
                bottomSheetController.dismiss()
            })
            bottomSheetController.showSheet(currentActivity2)
        }
    }

    override fun setCurrentMap(
        id: String?,
        title: String?,
        viewController: MapViewController?
    ) {
        super.setCurrentMap(id, title, viewController)

        // Runs after the base class has taken the new map.
        interactionHelper?.onBrowseResume()
    }

    private fun showAddOfflineMapAreaCoordinator(item: PortalItem, dismissAll: () -> Unit) {

        val mapName = createMapAreaName(item.itemId)
        // True whenever the device is not a tablet; in that case presenter and defaultPresenter
        // are the same object.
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

        val permissionsDelegate = AppDependencyContainer.getInstance().components().permissionsDelegate()
        val lifecycleEvent = AppDependencyContainer.getInstance().components().lifecycleProvider().lifecycleEvent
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
            AppAnalytics.instance as AddOfflineMapAreaAnalytics,
            vectorTileDirectory,
            item,
            mapName,
            object : AddOfflineMapAreaCoordinator.Delegate {
                override val viewModelPresenter: AddOfflineMapAreaCoordinator.ViewModelPresenter =
                    presenter

                // The level-of-detail step always uses the default presenter, even on tablets
                // where the main flow uses the large dialog.
                override val levelOfDetailPresenter: AddOfflineMapAreaCoordinator.ViewModelPresenter =
                    defaultPresenter

                // Called when canDownload returns false; offers a shortcut to the download
                // setting.
                override val onUnableToDownload: () -> Unit = { showWifiOnlyMessage() }

                override val canDownload: () -> Boolean = { isWifiConnectedIfRequired() }
            },
            verifier
        ).apply {
            // subscribeOnce means each handler runs at most once for this coordinator, so a result
            // starts a single download.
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

        // Kept so dismissMapAreaCoordinator can close it on completion or cancel.
        offlineMapAreaCoordinator = coordinator
    }

    /**
     * Wi-Fi is checked only when the Wi-Fi-only download setting is on.
     */
    private fun isWifiConnectedIfRequired(): Boolean = if (settingsRepository.isWifiDownloadsEnabled()) {
        context.isWifiConnected()
    } else {
        // when wifi downloads are not required, we can proceed regardless of connection
        true
    }

    private fun showWifiOnlyMessage() {
        createMessageFactory()
            .createTransientMessage(
                R.id.message_action_show_download_sync_setting,
                AppResources.getProvider().getString(R.string.download_limited_to_wifi),
                MessageAction(
                    AppResources.getProvider().getString(R.string.eaf_settings),
                    R.id.message_action_feature_update_action_retry
                ) { showSettings() }
            )
    }

    private fun showSettings() {
        openSettings()
    }

    /**
     * The name comes from the current map title and the item id.
     */
    private fun createMapAreaName(itemId: String) =
        OnDemandMapAreaNameFactory(
            AppResources.getProvider(),
            localOfflineMapInfoRepository
        ).newName(currentMapTitle(), itemId)

    private fun downloadOfflineMapArea(
        offlineMapAreaDefinition: OfflineMapAreaDefinition,
        dismissAll: () -> Unit
    ) {

        // Close and forget the coordinator before the download starts, so its dialogs are gone and
        // a later cancel or dismiss does nothing to it.
        dismissMapAreaCoordinator()

        // Runs on the main thread, so dismissAll and the failure message are both called from the
        // UI thread once downloadMapArea returns.
        GlobalScope.launch(Dispatchers.Main) {
            val offlineMapAreaHelper = DownloadOnDemandMapAreaHelper(
                AppResources.getProvider(),
                messageFactory,
                portalItemTitle,
                portalItemId,
                onDemandDownloadService.value,
                localOfflineMapInfoRepository,
                localMapTitleRepository,
                mBrowseItemCache
            )

            val result = offlineMapAreaHelper.downloadMapArea(
                webMapTitle,
                offlineMapAreaDefinition
            )

            // Only a successful download closes the calling UI; on failure that UI stays open and
            // an error message is shown instead.
            if (result) {
                dismissAll()
            } else {
                messageFactory.createInteractiveMessage(
                    R.id.message_on_demand_map_area_create_map_folder_failed,
                    AppResources.getProvider().getString(R.string.on_demand_map_area_create_folder_failed_message),
                    AppResources.getProvider().getString(R.string.on_demand_map_area_download_failed_title)
                )
            }
        }
    }

    /**
     * A failed download only refreshes the list so the item's state is redrawn.
     */
    private val onPreplannedDownloadFailed:
            (
        sender: Any,
        args: DownloadFailedEventArgs<PreplannedMapAreaDownloadService.Id>
    ) -> Unit =
        { _, _ -> notifyDataSetChanged() }

    private val downloadFailedHandler:
            (
        sender: Any,
        args: DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>
    ) -> Unit =
        { _, _ -> notifyDataSetChanged() }

    private fun cancelAddOfflineMapArea() {
        dismissMapAreaCoordinator()
    }

    private fun dismissMapAreaCoordinator() {
        offlineMapAreaCoordinator?.dismiss()
        offlineMapAreaCoordinator = null
    }

    fun confirmSignOutAndChangePortal(portalURL: String, portalFlag: Boolean, cancel: () -> Unit) {
        // Without an intent handler nothing happens, and cancel is not called either.
        if (mCurrentIntentHandler == null) {
            return
        }
        // A signed-in user must confirm; sign-out runs before the portal change, and cancel runs
        // only from the negative button.
        if (AccountManager.getInstance().activeAccount != null) {
            AlertDialog.Builder(context, R.style.eaf_alert_dialog_theme)
                .setMessage(R.string.eaf_are_you_sure_you_want_to_sign_out)
                .setPositiveButton(R.string.eaf_sign_out) { _, _ ->
                    signOut()
                    changePortal(portalURL, portalFlag)
                }
                .setNegativeButton(R.string.eaf_cancel) { _, _ -> cancel() }
                .show()
        } else {
            changePortal(portalURL, portalFlag)
        }
    }

    private fun clearMyPlaces() {
        // apply() writes the removal in the background; the in-memory preferences change at once.
        mActivityProvider.currentActivity
            .getSharedPreferences("com.esri.appframework.viewcontrollers.map.tools.bookmarks.PlacesManager", 0)
            .edit().remove(stringPreference(R.string.eaf_my_places_shared_preferences_key)).apply()
    }

    private fun clearDropPinSelectedTab() {
        mActivityProvider.currentActivity
            .getSharedPreferences("com.esri.appframework.viewcontrollers.map.DropPinPresenter", 0)
            .edit().remove("selected_tab_index").apply()
    }

    private var interactionHelper: BrowseViewInteractionHelper? = null
    private lateinit var settingsRepository: AppSettingsRepository
    private var offlineMapAreaCoordinator: AddOfflineMapAreaCoordinator? = null
    private val onDemandDownloadService:
            Lazy<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>>

    private var active: Boolean = false

    private fun hasDataSourcesChanged(): Boolean {
        // Also stores the new value, so a second call with no setting change returns false.
        // Because active starts false and the preference defaults to true, the first call returns
        // true unless the setting is off.
        val lastSetting = active
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        active = prefs.getBoolean(stringPreference(R.string.eaf_setting_show_groups_key), true)

        return lastSetting != active
    }

    private fun hasOnDemandDownloadsForItem(item: BrowseItem): Boolean {
        val map = item.payload as? ArcGISMap
        val portalItem = map?.let { RuntimeExtensions.getPortalItem(it) }
        // A payload that is not an ArcGISMap, or a map with no portal item, counts as having no
        // on-demand downloads.
        return portalItem?.let { hasOnDemandDownloads(it) } == true
    }

    private fun hasAdminUserLevel(): Boolean {
        val userLevel = AccountManager.getInstance().activeAccount.portalUser?.userLevelInteger
        // Only a user level above zero counts; a missing portal user or level gives false.
        return userLevel?.let { it > 0 } ?: false
    }
}
