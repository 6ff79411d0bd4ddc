package com.esri.apps.concurrency

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Turns a function that delivers its result to a callback into a suspending function.
 */
fun <T> (((T) -> Unit) -> Unit).toSuspend(): suspend () -> T = {
    suspendCoroutine { continuation -> this { continuation.resume(it) } }
}
