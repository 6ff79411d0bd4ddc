/*
 * Lets a coroutine suspend until a runtime future finishes by delegating to the aliased legacy
 * await.
 */
package com.esri.apps.asalquartz

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.apps.legacyconcurrency.await as awaitFuture

suspend fun <T> ListenableFuture<T>.await(): T = awaitFuture()
