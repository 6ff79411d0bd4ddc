package com.esri.apps.legacyconcurrency

import com.esri.arcgisruntime.loadable.Loadable
import com.google.common.util.concurrent.FutureCallback

/**
 * Loads this loadable, then calls onSuccess with it, or onFailure with the future and the error.
 */
fun <T : Loadable> T.loadAsync(onSuccess: (T) -> Unit, onFailure: (LoadableFuture<T>, Throwable?) -> Unit): LoadableFuture<T> {
    val future = LoadableFuture(this)
    future.addCallback(object : FutureCallback<T> {
        override fun onSuccess(result: T?) = onSuccess(this@loadAsync)

        override fun onFailure(t: Throwable) = onFailure(future, t)
    })
    return future.loadAsync()
}
