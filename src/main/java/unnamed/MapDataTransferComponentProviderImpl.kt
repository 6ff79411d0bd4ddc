/*
 * Packs the injected activity, context, resource, permission, messaging, download and sync
 * services into one AppServices instance and hands it out as the map-data transfer component. The
 * instance is built once, during construction, and every getComponent call returns that same
 * object, so all callers share the same services.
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

class MapDataTransferComponentProviderImpl(
	asyncActivityProvider: AsyncActivityProvider,
	currentActivityProvider: CurrentActivityProvider,
	currentActivityMonitor: CurrentActivityMonitor,
	applicationContextProvider: ApplicationContextProvider,
	resourceProvider: ResourceProvider,
	permissionsDelegate: PermissionsDelegate,
	messageFactory: MessageFactory,
	mmpkDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
	preplannedMapAreaDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
	onDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
	syncMapService: SyncMapService) : MapDataTransferComponentProvider {
	
	/**
	 * The arguments are passed by position, so their order here must follow the AppServices
	 * constructor's parameter order.
	 */
	private val dependencies = AppServices(asyncActivityProvider, currentActivityProvider, currentActivityMonitor,
		applicationContextProvider, resourceProvider, permissionsDelegate, messageFactory, mmpkDownloadService,
		preplannedMapAreaDownloadService, onDemandMapAreaDownloadService, syncMapService)
	
	/**
	 * Narrowing the return type to AppServices is allowed only because AppServices is a
	 * MapDataTransferComponent. Callers that hold this concrete class can use AppServices members
	 * without a cast.
	 */
	override fun getComponent(): AppServices = dependencies
}
