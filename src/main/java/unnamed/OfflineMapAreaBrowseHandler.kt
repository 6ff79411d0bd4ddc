/*
 * Gathers the collaborators used to browse offline map areas and to download or sync them, but
 * holds only state and defines no methods. The portal item download service, the key-value
 * repository and the interaction helper come in through the constructor. The sync, download,
 * dialog and update-check services are obtained through inject() as Kotlin lazy delegates, so each
 * is resolved on first property access rather than at construction.
 */
package unnamed

import android.view.View
import com.esri.appframework.viewmodels.dialog.ViewModelDialogHelper
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.sync.SyncInfoFactory
import com.esri.apps.browse.sync.SyncMapHelper
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncHistoryRepository
import com.esri.apps.mapdatatransfer.sync.SyncInfoRepository
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.mapdatatransferui.AddOfflineMapAreaCoordinator
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.repositories.KeyValueRepository
import java.util.concurrent.CountDownLatch
import kotlin.Lazy
import kotlin.Unit

internal class OfflineMapAreaBrowseHandler(browseViewInteractionHelper: BrowseViewInteractionHelper,
                                           private val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
                                           private val keyValueRepository: KeyValueRepository) : BaseController() {

    /**
     * Read once when the instance is built, so a later change of account in AccountKeyStore does
     * not update this value.
     */
    val currentAccountKey: String = AccountKeyStore.instance.currentAccountKey

    private var interactionHelper: BrowseViewInteractionHelper = browseViewInteractionHelper
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var settingsRepository: SettingsRepository
    private var controllerDelegate: ControllerDelegate? = null
    private var addOfflineMapAreaCoordinator: AddOfflineMapAreaCoordinator? = null
    /**
     * Starts false for every new instance.
     */
    private var isActive = false

    private val itemClickListener: View.OnClickListener = View.OnClickListener { }

    // The download services are resolved on first use.
    private val preplannedDownloadService: Lazy<DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>> = inject()
    /**
     * Delegates to the Lazy above, so the service is resolved on first read and then reused.
     * Keeping the Lazy as its own field lets isInitialized() be checked without forcing
     * resolution.
     */
    private val preplannedMapAreaDownloadService by preplannedDownloadService
    private val onDemandDownloadService: Lazy<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>> = inject()
    private val onDemandMapAreaDownloadService by onDemandDownloadService

    private val browseItemEvent = RaisableEventImpl<BrowseItem>()

    /**
     * Each of these delegates resolves its service on first access, independently of the others.
     */
    private val syncHistoryRepository: SyncHistoryRepository by inject()
    private val syncInfoRepository: SyncInfoRepository by inject()
    private val syncMapService: SyncMapService by inject()
    private val syncInfoFactory: SyncInfoFactory by inject()
    private val syncMapHelper: SyncMapHelper by inject()
    private val localOfflineMapInfoRepository: LocalOfflineMapInfoRepository by inject()
    private val browseItemUpdateChecker: BrowseItemUpdateChecker by inject()
    private val viewModelDialogHelper: ViewModelDialogHelper by inject()

    /**
     * Listener shaped as (sender, args) for download-failure events. The on-demand one below
     * differs only in the Id type of its event args.
     */
    private val onPreplannedDownloadFailed: (Any?, DownloadFailedEventArgs<PreplannedMapAreaDownloadService.Id>) -> Unit = { _, _ -> }
    private val downloadFailedHandler: (Any?, DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>) -> Unit = { _, _ -> }
    /**
     * A single countDown() releases every await(). The latch cannot be reset, so later awaits
     * return at once.
     */
    private val downloadLatch = CountDownLatch(1)
    /**
     * Identity mapping: "abc" maps to "abc".
     */
    private val itemIdMapper: (String) -> String = { it }

    companion object {
        /**
         * Derived from the class's simple name, here "OfflineMapAreaBrowseHandler", so renaming
         * the class changes the key.
         */
        private val PREFERENCES_KEY_NAME: String = OfflineMapAreaBrowseHandler::class.java.simpleName
    }
}
