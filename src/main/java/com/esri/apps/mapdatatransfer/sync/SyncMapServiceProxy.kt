/*
 * Forwards sync map requests and queries to a bound foreground service, starting that service on
 * demand, and re-raises its events as its own. Construction binds without creating the service, so
 * it connects only if the service is already running. The connection callback stores the service,
 * subscribes the forwarding handlers and then wakes suspended callers. syncMap runs on a coroutine
 * that, when no service is connected, starts it in the foreground, binds again and suspends until
 * connected before delegating.
 */
package com.esri.apps.mapdatatransfer.sync

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.ServiceConnectionWaiters
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Is the proxy for the foreground sync map service. It starts the service as a foreground service before executing sync map requests.
 * It re-raises all events of the [SyncMapForegroundService].
 */
class SyncMapServiceProxy(private val appContext: Context) : SyncMapService {
    /**
     * Set only by the connection callback; while it is null, every query below returns false, null
     * or an empty list.
     */
    private var syncMapForegroundService: SyncMapForegroundService? = null
    /**
     * Holds coroutines suspended in syncMap until onServiceConnected resumes them.
     */
    private val serviceConnectionWaiters = ServiceConnectionWaiters()
    
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored, so the field stays null and waiting callers
            // are not resumed.
            val binder = service as? SyncMapForegroundService.LocalBinder ?: return
            syncMapForegroundService = binder.getService()
            
            initializeEventHandlers()
            
            // Runs after the field and handlers are set, so resumed callers find the service
            // connected and its events forwarded.
            serviceConnectionWaiters.resumeAll()
        }
        
        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Until a new connection arrives, queries fall back to their defaults and syncMap
            // starts the service again.
            syncMapForegroundService = null
        }
    }

    init {
        // Flags of 0 omit auto-creation, so this only connects if the service was started
        // elsewhere.
        appContext.bindService(SyncMapForegroundService.startServiceIntent(appContext), connection, 0)
    }

    /**
     * The id is built from the parameters' userId and itemId and returned at once, before the
     * request reaches the service.
     */
    override fun syncMap(parameters: SyncMapService.Parameters): SyncMapService.Id {
        GlobalScope.launch {
            if (syncMapForegroundService == null) {
                // Start service, in case it wasn't running.
                ContextCompat.startForegroundService(appContext, SyncMapForegroundService.startServiceIntent(appContext))

                // Now wait for service being started and connected to. A connection that comes at
                // once, before the wait, still lets it return.
                appContext.bindService(SyncMapForegroundService.startServiceIntent(appContext), connection, 0)
                // The condition is checked before suspending, so a connection that already
                // happened does not block.
                serviceConnectionWaiters.await { syncMapForegroundService != null }
            }
            
            // If the service is still null here, the request is dropped without raising any event.
            syncMapForegroundService?.syncMap(parameters)
        }
        return SyncMapService.Id(parameters.userId, parameters.itemId)
    }
    
    override fun cancelSyncMap(id: SyncMapService.Id) = syncMapForegroundService?.cancelSyncMap(id) ?: false

    override fun isItemSyncing(id: SyncMapService.Id) = syncMapForegroundService?.isItemSyncing(id) ?: false

    override fun getSyncMapProgress(id: SyncMapService.Id) = syncMapForegroundService?.getSyncMapProgress(id)

    override val activeSyncs get() = syncMapForegroundService?.activeSyncs ?: emptyList()

    override fun getSyncParameters(id: SyncMapService.Id) = syncMapForegroundService?.getSyncParameters(id)

    private val _syncMapStartedEvent = RaisableEventImpl<SyncMapService.Id>()
    override val syncMapStarted = _syncMapStartedEvent.readOnlyEvent

    private val _syncMapFinishedEvent = RaisableEventImpl<SyncMapService.Id>()
    override val syncMapFinished = _syncMapFinishedEvent.readOnlyEvent

    private val _syncMapFailedEvent = RaisableEventImpl<SyncMapService.SyncMapFailedEventArgs>()
    override val syncMapFailed = _syncMapFailedEvent.readOnlyEvent

    private val _syncMapCanceledEvent = RaisableEventImpl<SyncMapService.Id>()
    override val syncMapCanceled = _syncMapCanceledEvent.readOnlyEvent

    private val _syncMapProgressChangedEvent = RaisableEventImpl<SyncMapService.Progress>()
    override val syncMapProgressChanged = _syncMapProgressChangedEvent.readOnlyEvent
    
    /**
     * Each forwarder passes the original sender through, so listeners see the foreground service
     * as the sender.
     */
    private fun initializeEventHandlers() {
        syncMapForegroundService?.let {
            it.syncMapStarted += { sender, id ->
                _syncMapStartedEvent.raise(sender, id)
            }
            it.syncMapFinished += { sender, id ->
                _syncMapFinishedEvent.raise(sender, id)
            }
            it.syncMapCanceled += { sender, id ->
                _syncMapCanceledEvent.raise(sender, id)
            }
            it.syncMapFailed += { sender, e ->
                _syncMapFailedEvent.raise(sender, e)
            }
            it.syncMapProgressChanged += { sender, progress ->
                _syncMapProgressChangedEvent.raise(sender, progress)
            }
        }
    }
}
