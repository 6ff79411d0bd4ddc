package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.commonruntime.isAccessError
import com.esri.apps.core.strings.blankToNull
import com.esri.apps.legacy.utils.ConnectivityUtils
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.explorer.R
import com.esri.explorer.applink.ExplorerMapRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// The inner DefaultLifecycleListener opens a requested map, item or portal item.
class BrowseSyncViewModel(
        private val context: Context,
        private val lifecycle: Lifecycle,
        extLifecycle: ExtendedLifecycle,
        private val activity: BaseBrowseActivity,
        actionBarHandler: ActionBarHandler?,
        searchHandler: SearchHandler) : BaseController() {

    private var interactionHelper: BrowseViewInteractionHelper
    private var actionBarHandler: ActionBarHandler? = actionBarHandler
    private var searchHandler: SearchHandler = searchHandler
    private val currentAccountKey = ""
    private var active = false
    private val portalItemClickListener: View.OnClickListener

    private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>
    private val preplannedDownloadService: Lazy<DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>>

    companion object

    private inner class DefaultLifecycleListener : DefaultIntentHandlerLifecycleListener {

        private var mapRequest: ExplorerMapRequest? = null
        private var canRetry = true

        private fun openPortalUri(portalUri: String, anonymous: Boolean): Boolean {
            // Returns true only when the active account is already on this portal. Otherwise it
            // switches portal, returns false, and reruns the pending request once the switch
            // completes.
            if (AccountManager.getInstance()?.activeAccount?.let { account -> account.portal.uri == portalUri } == true) {
                return true
            }

            switchToPortal(portalUri, anonymous) {
                runPendingRequest()
            }
            return false
        }

        private fun openRequestedMap(): Boolean {
            // A null or blank item id means there is nothing to open, which is reported as true.
            val itemId = mapRequest?.itemId?.blankToNull() ?: return true

            if (isLocalMapItem(itemId)) {
                openRequestedItem()
                canRetry = false
            } else {
                GlobalScope.launch(Dispatchers.Main){
                    openMapById(itemId)
                }
                canRetry = false
            }

            // Both branches clear canRetry, so this is false whenever an item id was present.
            return canRetry
        }

        private fun openRequestedItem() {
            val mapRequest = mapRequest ?: return
            val itemId = mapRequest.itemId ?: return
            // On-demand and preplanned items navigate straight to the item and reset the load flag
            // at once. Local map items open on the main thread and then run the pending request.
            if (isOnDemandMapItem(itemId) || isPreplannedMapItem(itemId)) {
                navigateToItem(mapRequest)
                resetLoadFlag()
            } else if (isLocalMapItem(itemId)) {
                GlobalScope.launch(Dispatchers.Main){
                    openMapItem(mapRequest)
                    runPendingRequest()
                }
            }
        }

        /**
         * Online with a portal, the item is loaded from the portal. Otherwise a local copy is
         * tried, and the load flag is reset if none opens.
         */
        private suspend fun openMapById(itemId: String) {
            val account = AccountManager.getInstance().activeAccount
            val portal = account.portal
            if (portal != null && ConnectivityUtils.hasInternetConnection(context)) {
                val oldHandler = AuthenticationManager.getAuthenticationChallengeHandler()
                // The silent handler stands in only while the item loads, so no credential prompt
                // appears. The previous handler is put back right after.
                AuthenticationManager.setAuthenticationChallengeHandler(SilentChallengeHandler)
                val portalItem = loadPortalItem(itemId)
                AuthenticationManager.setAuthenticationChallengeHandler(oldHandler) // restore old handler
                if (portalItem?.loadStatus == LoadStatus.LOADED) {
                    openPortalItem(portalItem)
                    return
                } else {
                    val error = portalItem?.loadError
                    // A missing error or an access error gets one more attempt through
                    // tryOpenAfterLoadError before the dialog. Any other error goes straight to
                    // the dialog with its cause's message.
                    if (error == null || error.isAccessError()) {
                        val openResult = tryOpenAfterLoadError(itemId)
                        if (openResult == OpenResult.OPENED_MAP)
                            return
                        if (openResult == OpenResult.OPENED_BROWSE) {
                            resetLoadFlag()
                            return
                        }
                    }
                    val alertBuilder = AlertDialog.Builder(context)
                    alertBuilder.setTitle(R.string.eaf_cannot_open_map)
                    if (error != null && !error.isAccessError()) {
                        alertBuilder.setMessage(error.cause?.localizedMessage)
                    } else {
                        alertBuilder.setMessage(R.string.eaf_access_error_message)
                    }
                    val myAccount = AccountManager.getInstance().activeAccount
                    // Guests get a dialog that cannot be dismissed, offering sign-in or cancel,
                    // and the load flag is left for those listeners to settle. Other accounts get
                    // an OK button and the flag is reset here.
                    if (myAccount.isGuest) {
                        alertBuilder.setCancelable(false)
                        alertBuilder.setPositiveButton(R.string.eaf_sign_in, SignInClickListener(this))
                        alertBuilder.setNegativeButton(R.string.eaf_cancel, CancelClickListener(this))
                    } else {
                        resetLoadFlag()
                        alertBuilder.setNegativeButton(R.string.eaf_ok, null)
                    }
                    alertBuilder.show()
                }
            } else if (!openLocalMapItem(itemId)) {
                resetLoadFlag()
            }
        }

        private fun openPortalItem(portalItem: PortalItem) {
            // Each supported type opens locally when possible and falls back to an online route.
            // An unknown type only resets the load flag.
            when (portalItem.type) {
                PortalItem.Type.WEBMAP -> GlobalScope.launch(Dispatchers.Main){
                    if (isLocalWebmapItem(portalItem.itemId)) {
                        if (!openLocalMapItem(portalItem.itemId)) {
                            runPendingRequest()
                        }
                    } else if (canOpenPortalItem(portalItem)) {
                        openOnlineMapItem(portalItem)
                        runPendingRequest()
                    } else if (!openFromPortal(portalItem)) {
                        runPendingRequest()
                    }
                }
                PortalItem.Type.MOBILE_MAP_PACKAGE -> {
                    // An already downloaded package opens locally. Otherwise an online map item is
                    // created from the portal item.
                    if (isMmpkItem(portalItem.itemId)) {
                        GlobalScope.launch(Dispatchers.Main){
                            if (!openLocalMapItem(portalItem.itemId)) {
                                runPendingRequest()
                            }
                        }
                    } else {
                        createOnlineMapItem(portalItem)
                    }
                }
                PortalItem.Type.MAP_AREA -> GlobalScope.launch(Dispatchers.Main) {
                    if (!openLocalMapItem(portalItem.itemId)) {
                        runPendingRequest()
                    }
                }
                else -> {
                    // unsupported or missing portal item type
                    resetLoadFlag()
                }
            }
        }
    }
}
