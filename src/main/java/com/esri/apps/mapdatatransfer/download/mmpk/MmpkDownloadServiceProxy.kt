/*
 * Presents the foreground download service as a DownloadService to code outside it. At
 * construction it binds without starting the service, so a service that is already running gets
 * attached. The first download with no service starts the foreground service, binds again, and
 * suspends until onServiceConnected sets the service and resumes the waiters. Once connected,
 * calls are forwarded to the service, and each of its five events is re-raised on the proxy's own
 * events, so subscribers can register before the service exists. While no service is connected,
 * queries return empty or false, and cancels do nothing.
 */
package com.esri.apps.mapdatatransfer.download.mmpk

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ServiceConnectionWaiters
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Id
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService.Request

/**
 * Map package downloads through [MmpkDownloadForegroundService]: binds to the service when it runs,
 * starts it for the first download, and passes its events on.
 */
class MmpkDownloadServiceProxy(private val appContext: Context) : DownloadService<Request, Id> {

    /**
     * Set by the connection callback and cleared on disconnect. Every forwarding call reads it
     * with a null-safe call.
     */
    private var service: MmpkDownloadForegroundService? = null
    private val serviceConnectionWaiters = ServiceConnectionWaiters()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves the service unset, the handlers unattached and the
            // waiters suspended.
            service = (binder as? MmpkDownloadForegroundService.LocalBinder ?: return).getService()
            // Handlers are attached before the waiters resume, so the events of a download started
            // by a resumed caller are forwarded.
            initializeEventHandlers()
            serviceConnectionWaiters.resumeAll()
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // From here until the next connection, queries fall back to empty results.
            service = null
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
        // Attaches to a running service only; the first download starts it.
        appContext.bindService(MmpkDownloadForegroundService.startServiceIntent(appContext), connection, 0)
    }

    override suspend fun download(request: Request): Id {
        if (service == null) {
            // Starting the service keeps it running on its own. The bind with flags 0 does not
            // create the service, but attaches once it is running.
            ContextCompat.startForegroundService(appContext, MmpkDownloadForegroundService.startServiceIntent(appContext))
            appContext.bindService(MmpkDownloadForegroundService.startServiceIntent(appContext), connection, 0)
            // The lambda is checked under the waiters' lock, so a connection that arrives between
            // the null check above and this await still resumes the caller.
            serviceConnectionWaiters.await { service != null }
        }
        // If the service has gone again by this point, no download is started, and the id built
        // from the request's user and item is returned.
        return service?.download(request) ?: PortalItemDownloadService.id(request.userId, request.itemId)
    }

    override fun cancelDownload(id: Id) {
        service?.cancelDownload(id)
    }

    /**
     * False while no service is connected.
     */
    override fun isBeingDownloaded(id: Id) = service?.isBeingDownloaded(id) ?: false

    override fun getDownloadProgress(id: Id): DownloadProgress? = service?.getDownloadProgress(id)

    override val activeDownloads: List<Id> get() = service?.activeDownloads ?: listOf()

    override fun getDownloadRequest(id: Id): Request? = service?.getDownloadRequest(id)

    /**
     * Each handler re-raises with the service's own sender and arguments, so listeners see the
     * service as the sender.
     */
    private fun initializeEventHandlers() {
        service?.let {
            it.downloadStarted += { sender: Any, id: Id -> _downloadStartedEvent.raise(sender, id) }
            it.downloadFinished += { sender: Any, id: Id -> _downloadFinishedEvent.raise(sender, id) }
            it.downloadCanceled += { sender: Any, id: Id -> _downloadCanceledEvent.raise(sender, id) }
            it.downloadFailed += { sender: Any, args: DownloadFailedEventArgs<Id> -> _downloadFailedEvent.raise(sender, args) }
            it.downloadProgressChanged += { sender: Any, args: DownloadProgressChangedEventArgs<Id> -> _downloadProgressChangedEvent.raise(sender, args) }
        }
    }
}
