package com.esri.apps.mapdatatransfer.download

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The callers of a service proxy that wait for its bound service to connect. One connection
 * resumes every waiter, each once.
 */
class ServiceConnectionWaiters {
    private val waiting = mutableListOf<Continuation<Unit>>()

    /** Suspends until [resumeAll] runs, or returns at once when [isConnected] already holds. */
    suspend fun await(isConnected: () -> Boolean) = suspendCoroutine<Unit> { cont ->
        val connected = synchronized(this) { isConnected().also { if (!it) waiting.add(cont) } }
        if (connected) cont.resume(Unit)
    }

    /** Called once the service is set: resumes every waiting caller. */
    fun resumeAll() = synchronized(this) { waiting.toList().also { waiting.clear() } }.forEach { it.resume(Unit) }
}
