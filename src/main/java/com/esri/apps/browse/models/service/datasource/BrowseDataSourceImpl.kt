package com.esri.apps.browse.models.service.datasource

import androidx.databinding.BaseObservable
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.arcgisruntime.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

/** Holds the pages [fetcher] delivers, in order, under [title]. */
open class BrowseDataSourceImpl(private val title: String?, private val fetcher: Fetcher) : BaseObservable(), BrowseDataSource {
    private val items = LinkedHashSet<BrowseItem>()
    @Volatile private var lastPage = false
    @Volatile private var stopped = false
    @Volatile private var error: Throwable? = null
    private var pending: ListenableFuture<FetchResult>? = null

    override fun getBrowseItems(): List<BrowseItem> = synchronized(items) { ArrayList(items) }
    override fun canFetchMore() = !stopped && !lastPage
    override fun contains(browseItem: BrowseItem) = synchronized(items) { items.contains(browseItem) }
    override fun size() = synchronized(items) { items.size }
    override fun getTitle() = title
    override fun getError() = error

    // Synchronized with refresh: a call from a finished fetch's thread and one from the main thread could both find no
    // fetch in flight, and the second would cancel the first, whose listener then never ran.
    @Synchronized
    override fun fetchNextPage(fetchListener: Runnable) {
        if (afterPending { fetchNextPage(fetchListener) }) return
        if (!canFetchMore()) {
            fetchListener.run()
            return
        }
        collect(fetcher.fetchPage(), false, fetchListener)
    }

    @Synchronized
    override fun refresh(refreshListener: Runnable) {
        if (afterPending { refresh(refreshListener) }) return
        if (stopped) {
            refreshListener.run()
            return
        }
        collect(fetcher.refresh(), true, refreshListener)
    }

    /** Runs [next] once the fetch in flight is done; false when none is in flight. */
    private fun afterPending(next: () -> Unit): Boolean {
        val inFlight = synchronized(this) { pending?.takeUnless { it.isDone } } ?: return false
        inFlight.addDoneListener(next)
        return true
    }

    private fun collect(future: ListenableFuture<FetchResult>, replace: Boolean, listener: Runnable) {
        synchronized(this) {
            pending?.cancel(true)
            pending = future
        }
        future.addDoneListener {
            if (future.isCancelled) return@addDoneListener
            try {
                val result: FetchResult? = future.get()
                synchronized(items) {
                    if (replace) items.clear()
                    result?.let { items.addAll(it.browseItems) }
                }
                lastPage = result?.isLastPage ?: false
                error = null
            } catch (e: ExecutionException) {
                error = e.cause ?: e
            } catch (e: Exception) {
                error = e
            }
            // A failed refresh keeps none of the old items: they may stand for what is gone (an area removed offline).
            if (replace && error != null) synchronized(items) { items.clear() }
            notifyChange()
            listener.run()
        }
    }

    override fun stop() {
        stopped = true
        synchronized(this) { pending?.cancel(true) }
    }

    override fun reset() {
        synchronized(this) { pending?.cancel(true) }
        fetcher.reset()
        synchronized(items) { items.clear() }
        lastPage = false
        error = null
    }
}
