package com.esri.apps.mapdatatransfer.sync

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Is the proxy for the foreground sync map service. It starts the service as a foreground service before executing sync map requests.
 * It re-raises all events of the [SyncMapForegroundService].
 */
class SyncMapServiceProxy(private val appContext: Context) : SyncMapService {
    private var syncMapForegroundService: SyncMapForegroundService? = null
    private var serviceConnectedContinuation: Continuation<Unit>? = null
    private val connectMutex = Mutex()
    
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            val binder = service as? SyncMapForegroundService.LocalBinder ?: return
            syncMapForegroundService = binder.getService()
            
            initializeEventHandlers()
            
            serviceConnectedContinuation?.resume(Unit)
        }
        
        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Until a new connection, queries return their defaults and the next syncMap starts
            // the service again.
            syncMapForegroundService = null
        }
    }

    init {
        // Flags 0 omits BIND_AUTO_CREATE, so this only connects if the service is already running
        // and never starts it.
        appContext.bindService(SyncMapForegroundService.startServiceIntent(appContext), connection, 0)
    }

    override fun syncMap(parameters: SyncMapService.Parameters): SyncMapService.Id {
        GlobalScope.launch {
            connectMutex.withLock { if (syncMapForegroundService == null) {
                // Suspends until onServiceConnected resumes it. The continuation is stored before the
                // service is started, so a connection that comes at once still resumes it.
                awaitServiceConnection {
                    // Start service, in case it wasn't running.
                    ContextCompat.startForegroundService(appContext, SyncMapForegroundService.startServiceIntent(appContext))

                    // Now wait for service being started and connected to.
                    appContext.bindService(SyncMapForegroundService.startServiceIntent(appContext), connection, 0)
                }
                // Cleared so a later reconnection does not resume an already resumed continuation,
                // which would throw.
                serviceConnectedContinuation = null
            } }
            
            syncMapForegroundService?.syncMap(parameters)
        }
        // Returned at once, before the request reaches the service, so isItemSyncing for this id
        // may still be false right after this call.
        return SyncMapService.Id(parameters.userId, parameters.itemId)
    }
    
    private suspend fun awaitServiceConnection(connect: () -> Unit) = suspendCoroutine<Unit> {
        serviceConnectedContinuation = it
        connect()
    }

    /**
     * While no service is connected, queries report false, null or an empty list rather than
     * failing.
     */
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
     * Re-raises every event of the connected service through this proxy's own events, keeping the
     * original sender.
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
