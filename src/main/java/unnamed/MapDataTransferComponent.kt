/*
 * Declares the services that map-data transfer code gets from one component: activity tracking,
 * permission handling, message creation, three download services and a sync service. Each download
 * service is typed by its own request and id pair, so a caller cannot pass one download kind's
 * request to another kind's service.
 */
package unnamed

import com.esri.apps.androidcore.activities.CurrentActivityMonitor
import com.esri.apps.androidcore.permission.PermissionsDelegate
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.messaging.MessageFactory

interface MapDataTransferComponent {
	
	fun getActivityMonitor(): CurrentActivityMonitor
	
	fun getPermissionsDelegate(): PermissionsDelegate
	
	fun getMessageFactory(): MessageFactory
	
	fun getMmpkDownloadService(): DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>
	
	fun getPreplannedMapAreaDownloadService(): DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>
	
	fun getOnDemandMapAreaDownloadService(): DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>
	
	fun getSyncMapService(): SyncMapService
}
