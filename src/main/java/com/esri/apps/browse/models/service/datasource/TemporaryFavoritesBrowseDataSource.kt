package com.esri.apps.browse.models.service.datasource

import androidx.databinding.BaseObservable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem

/**
 * Holds the items made favorites during this session, newest first, so they show before the
 * portal's favorites query returns them. Nothing is fetched: fetch and refresh complete at once.
 */
class TemporaryFavoritesBrowseDataSource(resourceProvider: ResourceProvider) : BaseObservable(), BrowseDataSource {
    private val title = resourceProvider.getString(R.string.eaf_favorites)
    private val favorites = mutableListOf<BrowseItem>()

    fun addFavorite(browseItem: BrowseItem) = synchronized(favorites) {
        favorites.remove(browseItem)
        favorites.add(0, browseItem)
    }

    fun removeFavorite(browseItem: BrowseItem) = synchronized(favorites) { favorites.remove(browseItem) }

    override fun getBrowseItems(): List<BrowseItem> = synchronized(favorites) { ArrayList(favorites) }
    override fun canFetchMore() = false
    override fun contains(browseItem: BrowseItem) = synchronized(favorites) { favorites.contains(browseItem) }
    override fun size() = synchronized(favorites) { favorites.size }
    override fun getTitle(): String = title
    override fun getError(): Throwable? = null
    override fun fetchNextPage(fetchListener: Runnable) = fetchListener.run()
    override fun refresh(refreshListener: Runnable) = refreshListener.run()
    override fun stop() {}
    override fun reset() {}
}
