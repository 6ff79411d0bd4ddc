/*
 * Turns a collection of sources into browse items on an IO coroutine and gathers them into one
 * future. Each source gets its own callback. The callback writes the result into the array slot at
 * the source's position and counts down a shared counter. Whichever callback brings the counter to
 * zero completes the future with the non-null slots. The items therefore keep the order of the
 * sources, and failed or null results drop out.
 */
package com.esri.apps.browse.models.service.creator

import android.util.Log
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.google.common.util.concurrent.FutureCallback
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Creates browse items off the calling thread. The future gives the items in the order of the
 * sources; sources whose creation failed are left out.
 */
class BackgroundBrowseItemCreatorHelper<T> {

    fun create(creator: BrowseItemCreator<T>, sources: Collection<T>): ListenableFuture<List<BrowseItem>> {
        val (callable, future) = initListenableFuture<List<BrowseItem>>()
        val created = arrayOfNulls<BrowseItem>(sources.size)
        val remaining = AtomicInteger(sources.size)
        val finish = {
            callable.set(created.filterNotNull())
            future.run()
        }
        // With no sources no callback would ever run, so the counter could not reach zero and the
        // future would never complete.
        if (sources.isEmpty()) {
            finish()
            return future
        }
        GlobalScope.launch(Dispatchers.IO) {
            sources.forEachIndexed { index, source ->
                val callback = object : FutureCallback<BrowseItem> {
                    override fun onSuccess(result: BrowseItem?) {
                        created[index] = result
                        if (remaining.decrementAndGet() == 0) finish()
                    }

                    override fun onFailure(t: Throwable) {
                        Log.w("BgBrowseItemCreator", "create failed", t)
                        if (remaining.decrementAndGet() == 0) finish()
                    }
                }
                try {
                    creator.create(source, callback)
                } catch (e: Exception) {
                    // A creator that throws instead of calling back still counts down, so the
                    // future still completes.
                    callback.onFailure(e)
                }
            }
        }
        return future
    }
}
