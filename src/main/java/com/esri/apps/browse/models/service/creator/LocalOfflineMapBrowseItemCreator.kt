package com.esri.apps.browse.models.service.creator

import android.graphics.Bitmap

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.google.common.util.concurrent.FutureCallback

/**
 * This constructs a BrowseItem of an offline map from a LocalOfflineMap.
 */
class LocalOfflineMapBrowseItemCreator(private val itemCache: BrowseItemCache) : BrowseItemCreator<LocalOfflineMap> {

    override fun create(source: LocalOfflineMap, callback: FutureCallback<BrowseItem>) {
            // An offline map item already cached under this id is reused; otherwise a new one is
            // built and added to the cache. The web map's online item shares the id and is not reused.
            val browseItem: BrowseItem = getCachedItem(source)?.takeIf { it.payload is LocalOfflineMap }
                    ?: createBrowseItem(source, itemCache)

            applyLocalPortalItemPropertiesToBrowseItem(source, browseItem)
            itemCache.add(browseItem)
            callback.onSuccess(browseItem)

    }

    private fun getCachedItem(localOfflineMap: LocalOfflineMap): BrowseItem? {
        return itemCache[localOfflineMap.itemId]
    }

    /**
     * Create an empty browse item to be populated later.
     */
    private fun createBrowseItem(localOfflineMap: LocalOfflineMap, itemCache: BrowseItemCache) : BrowseItem {
        return BrowseItem(localOfflineMap.itemId, localOfflineMap.title)
    }

    private fun applyLocalPortalItemPropertiesToBrowseItem(localOfflineMap: LocalOfflineMap, browseItem: BrowseItem) {
        // Epoch values are converted only when present. A missing date stays null.
        browseItem.createDate = localOfflineMap.created?.run { epochToCalendar(this) }
        browseItem.description = localOfflineMap.itemDescription
        browseItem.snippet = localOfflineMap.snippet
        browseItem.modifyDate = localOfflineMap.modified?.run { epochToCalendar(this) }
        browseItem.owner = localOfflineMap.owner
        browseItem.payload = localOfflineMap
        browseItem.isDownloadable = false
        browseItem.isDownloaded = false
        // Falls back to the shared placeholder when the offline map has no thumbnail of its own.
        browseItem.defaultThumbnail = localOfflineMap.thumbnail ?: run {
            BrowseItemThumbnailHelper.getInstance().placeholderBitmap
        }
    }
}
