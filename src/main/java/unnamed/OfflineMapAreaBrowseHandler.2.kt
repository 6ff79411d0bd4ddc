/*
 * Builds the long-press menu for each entry in a list of maps and offline map areas, and starts an
 * automatic download for an online map package. The menu provider looks at each item and picks one
 * of three menus: local map area, online preplanned area, or portal item. Each entry is a
 * MenuItemViewModel whose Runnable calls a click listener, the sync helper, the update checker or
 * the download handler. An update check runs in this order: check, copy the download config, ask
 * the user to confirm, then download. The inner listener builds a BrowseItem from a PortalItem,
 * waits on a latch on a worker thread, and then starts the download on the UI thread.
 */
package unnamed

import android.util.Log
import android.view.View
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.isLocalMapArea
import com.esri.apps.browse.models.data.isOnlinePreplannedMapArea
import com.esri.apps.browse.models.data.isProcessing
import com.esri.apps.browse.models.data.isReloadable
import com.esri.apps.browse.models.data.isWebmapWithOfflineModeEnabled
import com.esri.apps.browse.models.data.preplannedMapAreaPayload
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.models.service.creator.OnlineMapPackageBrowseItemCreator
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.utils.ConnectivityUtils
import com.esri.apps.legacy.utils.StringUtils
import com.esri.apps.legacy.utils.UiUtils
import com.esri.apps.legacyconcurrency.FutureUtils
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.explorer.R
import com.google.common.util.concurrent.FutureCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Most collaborators are lateinit, so reading any of them before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class OfflineMapAreaBrowseHandler : BaseController() {
    private lateinit var interactionHelper: BrowseViewInteractionHelper
    private lateinit var mapBrowseController: MapBrowseController
    private lateinit var mapBrowseSource: MapBrowseSource
    private lateinit var addOfflineMapAreaCoordinator: AddOfflineMapAreaCoordinator
    private var initialized = false
    private lateinit var navigationClickListener: View.OnClickListener

    private lateinit var portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>
    /**
     * The preplanned and on-demand services are wrapped in Lazy, so each is created only when its
     * value is first read.
     */
    private lateinit var preplannedDownloadService: Lazy<DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>>
    private lateinit var preplannedDownloadLazy: Lazy<*>
    private lateinit var onDemandDownloadService: Lazy<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>>
    private lateinit var itemCache: Lazy<*>

    private lateinit var browseItemEvent: RaisableEventImpl<BrowseItem>

    /**
     * Always reports that it is available on the device, because isAvailableOnDevice returns true
     * with no condition.
     */
    private inner class DefaultLifecycleListener : OpenIntentHandler {
        // Starts as true and is set back to true by resetLoadFlag.
        private var canRetry = true

        override val isAvailableOnDevice: Boolean
            get() = true

        // The creator builds the BrowseItem asynchronously and reports the result through the
        // FutureCallback.
        private fun createOnlineMapItem(item: PortalItem) {
            OnlineMapPackageBrowseItemCreator(
                    mapPackageDownloadPathCreator, browseItemCache).create(item, object : FutureCallback<BrowseItem> {
                override fun onSuccess(result: BrowseItem?) {
                    // The wait happens on a pooled worker thread so that the blocking await does
                    // not hold the callback's thread.
                    ThreadingUtils.getMultipleThreadExecutor().submit(Runnable {
                        try {
                            // Blocks until the latch count reaches zero, so the download starts
                            // only after that point.
                            downloadLatch.await()
                            // The !! expects a non-null result; a null here throws
                            // NullPointerException inside the UI runnable. The true flag is passed
                            // on to onClickDownload.
                            UiUtils.runOnUiThread(Runnable { browseUserInteractionListener.onClickDownload(result!!, true) })
                        } catch (e: InterruptedException) {
                            // If the thread is interrupted, the error is logged and no download is
                            // started.
                            Log.e(logTag, e.message)
                        }
                    })
                }

                override fun onFailure(t: Throwable) {
                    // Uses toString when the throwable has no message, then reports the failure
                    // again through logError.
                    Log.e(logTag, t.message ?: t.toString())
                    logError("MMPK map load failed.", t)
                }
            })
        }

        // Allows retries again and then resumes downloads.
        private fun resetLoadFlag() {
            canRetry = true
            onResumeDownloads()
        }
    }

    /**
     * The portal may be null; in that case no favorite entries appear and update checks show the
     * offline message.
     */
    private inner class OfflineMapAreaPortalMenuItemProvider(
            private val portal: Portal?,
            private val downloadableBrowseItemHandler: BrowseViewInteractionHelper.DownloadableBrowseItemHandler,
            private val browseItemUpdateChecker: BrowseItemUpdateChecker) : BrowseViewInteractionHelper.BrowseItemMenuItemProvider {
        /**
         * The checks run in a fixed order, so an item that is a local map area gets the local menu
         * even if it would also match the preplanned check; any item that matches neither gets the
         * portal-item menu.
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

        private fun buildLocalMapAreaMenu(handler: BrowseViewInteractionHelper.DownloadableBrowseItemHandler,
                                          browseViewModel: BrowseViewModel,
                                          item: BrowseItem): List<MenuItemViewModel> {
            // Entries are added in this order: the hyphen-only entry, at most one sync or update
            // entry, and last the handler entry.
            val menuItems = ArrayList<MenuItemViewModel>()
            // For example, a package file named "area-1.mmpk" adds the entry, while a payload that
            // is not a LocalMapAreaPayload gives false.
            if (hasHyphenatedName(item)) {
                menuItems.add(createMenuItemForItem(item))
            }

            // While the item is being synced, no sync or update entry is offered.
            if (!syncMapHelper.isItemBeingSynced(item)) {
                // Adds exactly one entry: a sync entry if scheduled updates are not supported,
                // otherwise download-update if an update is known, otherwise check-for-updates.
                when {
                    !item.isScheduledUpdatesSupported -> menuItems.add(createSyncItem(item))
                    item.isUpdateAvailable -> menuItems.add(createDownloadUpdateItem(item))
                    else -> menuItems.add(createCheckUpdatesItem(item))
                }
            }
            // The handler entry is added whether or not a sync is running.
            menuItems.add(createHandlerMenuItem(handler, browseViewModel, item, true))
            return menuItems
        }

        // True when the file name of the local mobile map package contains a hyphen.
        private fun hasHyphenatedName(item: BrowseItem) =
                (item.payload as? LocalMapAreaPayload)
                        ?.let { File(it.mobileMapPackage.path).name?.contains('-') } ?: false

        private fun buildPreplannedMenu(item: BrowseItem): List<MenuItemViewModel> {
            // If the payload, the area or its portal item is null, the chain gives false and a
            // download entry is offered.
            val preplannedItemBeingDownloaded = item.preplannedMapAreaPayload
                    ?.preplannedMapArea?.portalItem
                    ?.isProcessing() ?: false
            // While the area's portal item is processing, the menu is empty.
            return if (preplannedItemBeingDownloaded) {
                ArrayList()
            } else {
                mutableListOf(createDownloadItem(item))
            }
        }

        private fun buildPortalItemMenu(item: BrowseItem): List<MenuItemViewModel> {
            // Every portal item menu starts with a download entry.
            val menuItems = mutableListOf(createDownloadItem(item))
            val hasItemId = StringUtils.isNotEmpty(item.itemId)
            // A favorite toggle needs an available portal, a non-empty item id, a non-guest active
            // account and a non-null portal; isFavorite decides between add and remove.
            if (isPortalAvailable && hasItemId) {
                val activeAccount: Account = AccountManager.getInstance().activeAccount
                if (!activeAccount.isGuest && portal != null) {
                    if (item.isFavorite) {
                        menuItems.add(createRemoveFromFavoritesItem(item, portal))
                    } else {
                        menuItems.add(createAddToFavoritesItem(item, portal))
                    }
                }
            }
            // For a downloaded item, update entries need an item id, and a remove entry needs the
            // item to be deletable.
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
            // Offline areas are offered only when the web map allows offline mode and offline map
            // areas are enabled.
            if (item.isWebmapWithOfflineModeEnabled && isOfflineMapAreasEnabled) {
                menuItems.add(createMenuItemWithAction(item) {
                    // Runs on the main dispatcher in GlobalScope, so no lifecycle of this class
                    // cancels it.
                    GlobalScope.launch(Dispatchers.Main) {
                        // The map is closed first when it is the one currently open.
                        if (isCurrentlyOpen(item)) {
                            setCurrentMap(null, null, null)
                        }
                        showOfflineMapAreas(item)
                    }
                })
            }
            // Reload is offered only for the map that is open now and only if the item can be
            // reloaded.
            if (isCurrentlyOpen(item) && item.isReloadable) {
                menuItems.add(createReloadItem(item))
            }
            return menuItems
        }

        private fun createReloadItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_reload_map,
                    R.id.eaf_browse_item_menu_reload_map, Runnable {
                browseItemClickListener.onReloadItemClicked(item)
            })
        }

        private fun createRemoveDownloadItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_remove_download,
                    R.id.eaf_browse_item_menu_remove_download, Runnable {
                // Deletes through the helper's own downloadable handler, not through the handler
                // passed to this provider.
                mViewInteractionHelper.downloadableBrowseItemHandler.deleteDownload(browseViewModel, item)
            })
        }

        private fun createCheckUpdatesItem(item: BrowseItem): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_check_for_updates,
                    R.id.eaf_browse_item_menu_check_for_updates, Runnable {
                checkForUpdates(item)
            })
        }

        private fun createSyncItem(item: BrowseItem): MenuItemViewModel {
            // Uses the same menu resource and id as check-for-updates, so only the Runnable tells
            // the two apart.
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_check_for_updates,
                    R.id.eaf_browse_item_menu_check_for_updates, Runnable {
                syncMapHelper.syncMap(item)
            })
        }

        private fun createAddToFavoritesItem(item: BrowseItem, portal: Portal): MenuItemViewModel {
            return MenuItemViewModel(R.menu.eaf_browse_item_menu_add_to_favorites,
                    R.id.eaf_browse_item_menu_add_to_favorites, Runnable {
                browseItemClickListener.onAddToFavoritesClicked(item, portal)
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
                // The listener method name is used here exactly as it is declared.
                browseItemClickListener.onRemoveToFavoritesClicked(item, portal)
            })
        }

        private fun downloadUpdate(item: BrowseItem) {
            // The download with the false flag runs only after the user confirms through the
            // listener.
            browseItemClickListener.confirmDownloadUpdate(item, Runnable {
                downloadableBrowseItemHandler.downloadBrowseItem(browseViewModel, item, false)
            })
        }

        private fun checkForUpdates(item: BrowseItem) {
            val currentPortal = portal
            // The check runs inside the activityProvider callback, and it needs both a portal and
            // an internet connection.
            activityProvider.get {
                if (currentPortal != null && ConnectivityUtils.hasInternetConnection(context)) {
                    FutureUtils.addCallback(browseItemUpdateChecker.checkForUpdate(currentPortal, item),
                            object : FutureCallback<BrowseItemUpdateChecker.CheckForUpdateResult> {
                        override fun onSuccess(result: BrowseItemUpdateChecker.CheckForUpdateResult?) {
                            // A non-null result means an update exists: the item is marked, its
                            // download config is filled in, and the confirmation flow starts.
                            if (result != null) {
                                item.isUpdateAvailable = true
                                applyUpdateDownloadConfig(item, result)
                                downloadUpdate(item)
                            } else {
                                // A null result means no update was found, and the user is told
                                // so.
                                snackbarHelper.make(R.string.eaf_no_map_update_available, 0).show()
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            // A failed update check is ignored.
                        }
                    })
                } else {
                    // This message also appears when the portal is null, even if the device is
                    // online.
                    snackbarHelper.make(R.string.eaf_cannot_check_for_updates_while_offline, 0).show()
                }
            }
        }

        /**
         * Called only from onSuccess with a non-null result, which the !! relies on.
         */
        private fun applyUpdateDownloadConfig(item: BrowseItem, result: BrowseItemUpdateChecker.CheckForUpdateResult?) {
            // A download config the item already has is kept; the one from the result is copied
            // only when the item has none.
            if (item.downloadConfig == null) {
                item.downloadConfig = result!!.browseItemWithAvailableUpdate.downloadConfig
            }
        }
    }

    companion object
}
