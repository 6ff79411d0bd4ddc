/*
 * Forwards map-area download requests, queries and events to a foreground service that it binds to
 * from the app context. The constructor tries to bind to an already-running service. download()
 * starts and binds the service when no connection exists, then suspends until onServiceConnected
 * stores the service and resumes the waiters. The shared service field is the only state, and it
 * is null whenever the service is not bound. Query methods pass through to it and return empty
 * defaults while it is null. The five events are re-raised from handlers that are attached on each
 * connection.
 */
package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.context.isWifiConnected
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadProgressChangedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ServiceConnectionWaiters


class OnDemandMapAreaDownloadServiceProxy(
        private val appContext: Context) : DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>
{
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // If the binder is not the service's LocalBinder, for example when it is null, nothing
            // is stored and suspended download callers stay suspended.
            val binder = service as? OnDemandMapAreaDownloadForegroundService.LocalBinder ?: return
            // The field must be set before initializeEventHandlers, because that method reads it
            // through a safe call and would attach nothing while it is null.
            onDemandMapAreaDownloadForeGroundService = binder.service

            // Handlers are attached before the waiters resume, so a caller resumed inside download
            // already has the download's events forwarded.
            initializeEventHandlers()

            // Resume the coroutine that is suspended in awaitServiceConnection
            // until the service is connected.
            serviceConnectionWaiters.resumeAll()
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // With the field null again, queries return their defaults and the next download call
            // starts and binds the service anew.
            onDemandMapAreaDownloadForeGroundService = null
        }
    }

    /**
     * Set and cleared only by the connection callbacks; every other method reads it to decide
     * between delegating and returning a default.
     */
    private var onDemandMapAreaDownloadForeGroundService: OnDemandMapAreaDownloadForegroundService? = null
    private val serviceConnectionWaiters = ServiceConnectionWaiters()

    /**
     * Each private event is raised only by the forwarding handlers, and the matching public
     * property exposes its read-only view to subscribers.
     */
    private val _downloadStartedEvent = RaisableEventImpl<OnDemandMapAreaDownloadService.Id>()
    override val downloadStarted: Event<OnDemandMapAreaDownloadService.Id> = _downloadStartedEvent.readOnlyEvent

    private val _downloadFinishedEvent = RaisableEventImpl<OnDemandMapAreaDownloadService.Id>()
    override val downloadFinished: Event<OnDemandMapAreaDownloadService.Id> = _downloadFinishedEvent.readOnlyEvent

    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>>()
    override val downloadFailed: Event<DownloadFailedEventArgs<OnDemandMapAreaDownloadService.Id>> = _downloadFailedEvent.readOnlyEvent

    private val _downloadCanceledEvent = RaisableEventImpl<OnDemandMapAreaDownloadService.Id>()
    override val downloadCanceled: Event<OnDemandMapAreaDownloadService.Id> = _downloadCanceledEvent.readOnlyEvent

    private val _downloadProgressChangedEvent = RaisableEventImpl<DownloadProgressChangedEventArgs<OnDemandMapAreaDownloadService.Id>>()
    override val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<OnDemandMapAreaDownloadService.Id>> = _downloadProgressChangedEvent.readOnlyEvent

    /**
     * Flag 0 omits BIND_AUTO_CREATE, so this bind connects only if the service is already running;
     * otherwise the field stays null until download starts the service.
     */
    init {
        // Bind to the service so that we can talk to it.
        appContext.bindService(OnDemandMapAreaDownloadForegroundService.startServiceIntent(appContext), connection, 0)
    }

    /**
     * The returned Id does not depend on the service's reply, so callers can track the download
     * with it before any started event arrives.
     */
    override suspend fun download(request: OnDemandMapAreaDownloadService.Request): OnDemandMapAreaDownloadService.Id {
        if (onDemandMapAreaDownloadForeGroundService == null) {
            // Start the foreground service in the background so that it can download
            // the map area.
            ContextCompat.startForegroundService(appContext, OnDemandMapAreaDownloadForegroundService.startServiceIntent(appContext))

            // Bind to the service so that we can talk to it.
            appContext.bindService(OnDemandMapAreaDownloadForegroundService.startServiceIntent(appContext), connection, 0)

            // The event handlers for download events are hooked up in onServiceConnected,
            // which hasn't been called yet. The service has to be fully connected before
            // we download, so suspend until it is.
            awaitServiceConnection()
        }

        // The connection type is recorded when the download is requested, not when transfer data
        // actually moves.
        when (appContext.isWifiConnected) {
            true -> { AnalyticsManager.track("Offline", "Download on WiFi") }
            false -> { AnalyticsManager.track("Offline", "Download on Cellular") }
        }

        // Now that the service is connected, call into it to start the download
        onDemandMapAreaDownloadForeGroundService?.download(request)

        // The Id combines the request's user id, the web map portal item's id and the area id.
        return OnDemandMapAreaDownloadService.Id(request.userId, request.webmapPortalItem.itemId, request.areaId)
    }

    private suspend fun awaitServiceConnection() {
        // Resumed from onServiceConnected, or at once when the service is already connected.
        serviceConnectionWaiters.await { onDemandMapAreaDownloadForeGroundService != null }
    }

    override fun cancelDownload(id: OnDemandMapAreaDownloadService.Id) {
        onDemandMapAreaDownloadForeGroundService?.cancelDownload(id)
    }

    /**
     * A disconnected or unbound service reports false rather than throwing, so callers cannot tell
     * "not downloading" from "not connected".
     */
    override fun isBeingDownloaded(id: OnDemandMapAreaDownloadService.Id): Boolean {
        return onDemandMapAreaDownloadForeGroundService?.isBeingDownloaded(id) ?: false
    }

    override fun getDownloadProgress(id: OnDemandMapAreaDownloadService.Id): DownloadProgress? {
        return onDemandMapAreaDownloadForeGroundService?.getDownloadProgress(id)
    }

    /**
     * An empty list is returned while the service is not bound.
     */
    override val activeDownloads: List<OnDemandMapAreaDownloadService.Id>
        get() = onDemandMapAreaDownloadForeGroundService?.activeDownloads ?: listOf()


    override fun getDownloadRequest(id: OnDemandMapAreaDownloadService.Id): OnDemandMapAreaDownloadService.Request? {
        return onDemandMapAreaDownloadForeGroundService?.getDownloadRequest(id)
    }

    /**
     * Each handler re-raises with the service's own sender and arguments unchanged, so subscribers
     * to this proxy receive exactly what the service raised.
     */
    private fun initializeEventHandlers() {
        // Hook up the event handlers
        onDemandMapAreaDownloadForeGroundService?.apply {
            downloadStarted += { sender, id -> _downloadStartedEvent.raise(sender, id) }
            downloadFinished += { sender, id -> _downloadFinishedEvent.raise(sender, id) }
            downloadCanceled += { sender, id -> _downloadCanceledEvent.raise(sender, id) }
            downloadFailed += { sender, eventArgs -> _downloadFailedEvent.raise(sender, eventArgs) }
            downloadProgressChanged += { sender, eventArgs -> _downloadProgressChangedEvent.raise(sender, eventArgs) }
        }
    }
}
