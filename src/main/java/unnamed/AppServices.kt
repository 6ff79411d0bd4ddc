/*
 * Exposes a set of constructor-injected app services through the MapDataTransferComponent
 * interface. Every instance is supplied once at construction and held in a private val. Each
 * override hands back its injected instance directly, with no lazy creation, caching or wrapping.
 * Callers therefore always receive the same objects the component was built with.
 */
package unnamed

import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.androidcore.activities.CurrentActivityMonitor
import com.esri.apps.androidcore.permission.PermissionsDelegate
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.messaging.MessageFactory

/**
 * Only some of the injected dependencies are reachable through the overrides below; the rest are
 * held only as private fields.
 */
class AppServices(
    private val asyncActivityProvider: AsyncActivityProvider,
    private val currentActivityProvider: CurrentActivityProvider,
    private val currentActivityMonitor: CurrentActivityMonitor,
    private val applicationContextProvider: ApplicationContextProvider,
    private val resourceProvider: ResourceProvider,
    private val permissionsDelegate: PermissionsDelegate,
    private val messageFactory: MessageFactory,
    private val mmpkDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
    private val preplannedMapAreaDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
    private val onDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
    private val syncMapService: SyncMapService
) : MapDataTransferComponent {

    override fun getActivityMonitor() = currentActivityMonitor

    override fun getPermissionsDelegate() = permissionsDelegate

    override fun getMessageFactory() = messageFactory

    /**
     * The portal-item download service is returned under the mmpk name and is typed by
     * PortalItemDownloadService's Request and Id.
     */
    override fun getMmpkDownloadService() = mmpkDownloadService

    override fun getPreplannedMapAreaDownloadService() = preplannedMapAreaDownloadService

    override fun getOnDemandMapAreaDownloadService() = onDemandMapAreaDownloadService

    override fun getSyncMapService() = syncMapService
}
