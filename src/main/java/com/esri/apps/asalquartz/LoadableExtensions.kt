/*
 * Suspends a coroutine until an ArcGIS Runtime loadable finishes loading: it resumes normally on
 * LOADED and throws the loadable's load error on FAILED_TO_LOAD. A module-level set holds each
 * loadable strongly until its done-loading listener fires or the wait is cancelled.
 */
package com.esri.apps.asalquartz

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Holds strong references to loadables while they are loading.
private val loadableCache = mutableSetOf<Loadable>()

suspend fun <T : Loadable> T.awaitLoad() {
    suspendCancellableCoroutine<Unit> { cont ->
        val loadingListener = Runnable {
            loadableCache.remove(this)
            // Guards against resuming a continuation that is already finished, such as after
            // cancellation.
            if (cont.isCompleted) return@Runnable
            when (loadStatus) {
                LoadStatus.LOADED -> {
                    cont.resume(Unit)
                }
                LoadStatus.FAILED_TO_LOAD -> {
                    val e = loadError
                    cont.resumeWithException(e)
                }
                else -> {
                }
            }

        }

        // The listener is attached before the load starts, so a completion during that load still
        // reaches it.
        addDoneLoadingListener(loadingListener)
        cont.invokeOnCancellation {
            removeDoneLoadingListener(loadingListener)
            loadableCache.remove(this)
        }
        loadableCache.add(this)
        when (loadStatus) {
            LoadStatus.FAILED_TO_LOAD -> {
                retryLoadAsync()
            }
            else -> {
                loadAsync()
            }
        }
    }
}
