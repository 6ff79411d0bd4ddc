/*
 * Forwards every BrowseDataSource call to the wrapped source, observer registration included. A
 * wrapper therefore keeps no items or state of its own, and change notifications come from the
 * wrapped source. Subclasses override only the calls they alter and inherit the rest.
 */
package com.esri.apps.browse.models.service.datasource

import androidx.databinding.Observable
import com.esri.apps.browse.models.data.BrowseItem

/** Passes every call on to [wrappedBrowseDataSource]; subclasses change what they need. */
open class BrowseDataSourceWrapper(private val wrappedBrowseDataSource: BrowseDataSource) : BrowseDataSource {
    override fun getBrowseItems(): List<BrowseItem> = wrappedBrowseDataSource.browseItems
    override fun canFetchMore() = wrappedBrowseDataSource.canFetchMore()
    override fun contains(browseItem: BrowseItem) = wrappedBrowseDataSource.contains(browseItem)
    override fun size() = wrappedBrowseDataSource.size()
    /**
     * Forwarded explicitly because the interface default would return this wrapper's size(), which
     * a subclass may have filtered or capped.
     */
    override fun rawSize() = wrappedBrowseDataSource.rawSize()
    override fun getTitle(): String? = wrappedBrowseDataSource.title
    override fun getError(): Throwable? = wrappedBrowseDataSource.error
    override fun fetchNextPage(fetchListener: Runnable) = wrappedBrowseDataSource.fetchNextPage(fetchListener)
    override fun refresh(refreshListener: Runnable) = wrappedBrowseDataSource.refresh(refreshListener)
    override fun stop() = wrappedBrowseDataSource.stop()
    override fun reset() = wrappedBrowseDataSource.reset()
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) =
            wrappedBrowseDataSource.addOnPropertyChangedCallback(callback)
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) =
            wrappedBrowseDataSource.removeOnPropertyChangedCallback(callback)
}
