/*
 * Gives callers a DownloadService for preplanned map areas by binding to a local foreground
 * service and forwarding each call to it. The constructor binds without the auto-create flag, so
 * it connects only if that service is already running. When no service is bound, download starts
 * the service in the foreground, binds again and suspends until onServiceConnected stores the
 * service and wakes the waiters. Once connected, the service's five events are re-raised through
 * the proxy's own events, so subscribers can attach before any service exists. While unbound,
 * queries return null, false or an empty list.
 */
package com.esri.apps.mapdatatransfer.download.preplannedmaparea

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.context.isWifiConnected
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ServiceConnectionWaiters
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService.Id
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService.Request


class PreplannedMapAreaDownloadServiceProxy(private val appContext: Context) : DownloadService<Request, Id> {

    /**
     * Null until a connection arrives and again after a disconnect; every forwarding member checks
     * it with a safe call.
     */
    private var preplannedMapAreaDownloadForeGroundService: PreplannedMapAreaDownloadForegroundService? = null
    private val serviceConnectionWaiters = ServiceConnectionWaiters()

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored, which leaves the field null and any waiters
            // still suspended.
            val binder = service as? PreplannedMapAreaDownloadForegroundService.LocalBinder ?: return
            preplannedMapAreaDownloadForeGroundService = binder.getService()
            // Runs before resumeAll, so a resumed download already has the service's events
            // forwarded when it issues its request.
            initializeEventHandlers()

            // Wakes the coroutines that are suspended in awaitServiceConnection.
            serviceConnectionWaiters.resumeAll()
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // After a disconnect, queries fall back to their defaults and the next download starts
            // and binds the service again.
            preplannedMapAreaDownloadForeGroundService = null
        }
    }

    private val _downloadStartedEvent = RaisableEventImpl<Id>()
    override val downloadStarted = _downloadStartedEvent.readOnlyEvent

    private val _downloadFinishedEvent = RaisableEventImpl<Id>()
    override val downloadFinished = _downloadFinishedEvent.readOnlyEvent

    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<Id>>()
    override val downloadFailed = _downloadFailedEvent.readOnlyEvent

    private val _downloadCanceledEvent = RaisableEventImpl<Id>()
    override val downloadCanceled = _downloadCanceledEvent.readOnlyEvent

    private val _downloadProgressChangedEvent = RaisableEventImpl<DownloadProgressChangedEventArgs<Id>>()
    override val downloadProgressChanged = _downloadProgressChangedEvent.readOnlyEvent

    init {
        val intent = PreplannedMapAreaDownloadForegroundService.startServiceIntent(appContext)
        // Flags of 0 mean the system does not create the service for this binding, so the
        // connection arrives only once the service has been started, for example by download.
        appContext.bindService(intent, connection, 0)
    }

    override suspend fun download(request: Request): Id {

        //Start service if not already started
        if (preplannedMapAreaDownloadForeGroundService == null) {

            // The service is started, not only bound, so it keeps running on its own;
            // ContextCompat uses plain startService on API levels before foreground services.
            ContextCompat.startForegroundService(appContext, PreplannedMapAreaDownloadForegroundService.startServiceIntent(appContext))

            //Bind to service
            appContext.bindService(PreplannedMapAreaDownloadForegroundService.startServiceIntent(appContext), connection, 0)

            //Suspend until service is ready
            awaitServiceConnection()
        }

        // Only feeds analytics; the network type does not change how the request is handled.
        if (appContext.isWifiConnected) {
            AnalyticsManager.track("Offline", "Download on WiFi")
        } else {
            AnalyticsManager.track("Offline", "Download on Cellular")
        }

        preplannedMapAreaDownloadForeGroundService?.download(request)

        // The Id is built locally from the user id, the web map item id and the map area item id,
        // so the same request always maps to the same Id.
        return PreplannedMapAreaDownloadService.id(
            request.userId,
            request.webmapPortalItem.itemId,
            request.preplannedMapArea.portalItem.itemId
        )
    }

    internal suspend fun awaitServiceConnection() {
        // Suspends until the connection has stored a service; onServiceConnected resumes it
        // through resumeAll.
        serviceConnectionWaiters.await { preplannedMapAreaDownloadForeGroundService != null }
    }

    override fun cancelDownload(id: Id) {
        preplannedMapAreaDownloadForeGroundService?.cancelDownload(id)
    }

    override fun isBeingDownloaded(id: Id): Boolean = preplannedMapAreaDownloadForeGroundService?.isBeingDownloaded(id) ?: false

    override fun getDownloadProgress(id: Id): DownloadProgress? = preplannedMapAreaDownloadForeGroundService?.getDownloadProgress(id)

    override val activeDownloads: List<Id> get() = preplannedMapAreaDownloadForeGroundService?.activeDownloads ?: listOf()

    override fun getDownloadRequest(id: Id): Request? = preplannedMapAreaDownloadForeGroundService?.getDownloadRequest(id)

    /**
     * Called on each connection, so after a reconnect the proxy subscribes to the new service
     * instance; each handler passes the original sender and arguments through unchanged.
     */
    private fun initializeEventHandlers() {

        preplannedMapAreaDownloadForeGroundService?.let { service ->

            service.downloadStarted += { sender: Any, id: Id -> _downloadStartedEvent.raise(sender, id) }
            service.downloadFinished += { sender: Any, id: Id -> _downloadFinishedEvent.raise(sender, id) }
            service.downloadCanceled += { sender: Any, id: Id -> _downloadCanceledEvent.raise(sender, id) }
            service.downloadFailed += { sender: Any, args: DownloadFailedEventArgs<Id> -> _downloadFailedEvent.raise(sender, args) }
            service.downloadProgressChanged += { sender: Any, args: DownloadProgressChangedEventArgs<Id> -> _downloadProgressChangedEvent.raise(sender, args) }
        }
    }
}
