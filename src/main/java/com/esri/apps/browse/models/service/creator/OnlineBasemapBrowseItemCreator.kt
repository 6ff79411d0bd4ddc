/*
 * Turns a basemap portal item into a browse item and always reports it through the callback's
 * success path. If the cache holds an item for the same id, that item is returned. Otherwise a new
 * one is built from the portal item's metadata with a Basemap payload. A new item is not added to
 * the cache here. It starts with a placeholder thumbnail, and a stored runnable loads the real
 * one.
 */
package com.esri.apps.browse.models.service.creator

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.portal.PortalItem
import com.google.common.util.concurrent.FutureCallback

class OnlineBasemapBrowseItemCreator(val itemCache: BrowseItemCache) : BrowseItemCreator<PortalItem> {

    override fun create(portalItem: PortalItem, callback: FutureCallback<BrowseItem>) {
        callback.onSuccess(getOrCreateBrowseItem(portalItem))
    }

    private fun getOrCreateBrowseItem(portalItem: PortalItem) : BrowseItem {
        // A cached item is returned as is, and its fields are not refreshed from this portal item.
        if (itemCache.contains(portalItem.itemId)) {
            return itemCache[portalItem.itemId]
        }

        val browseItem = BrowseItem(portalItem.itemId, portalItem.title)
        with(browseItem) {
            createDate = portalItem.created
            description = portalItem.description
            snippet = portalItem.snippet
            extent = portalItem.extent
            modifyDate = portalItem.modified
            owner = portalItem.owner
            payload = Basemap(portalItem)
            unsupportedJson = portalItem.unsupportedJson
            setTypeKeywords(portalItem.typeKeywords)
            setPortalItemType(portalItem.type)
            setDefaultThumbnail(BrowseItemThumbnailHelper.getInstance().placeholderBitmap)
            // The real thumbnail is loaded only when something runs this runnable. Until then the
            // placeholder set above remains.
            thumbnailGenerator = Runnable { BrowseItemThumbnailHelper.getInstance().loadThumbnail(portalItem, browseItem) }
        }
        return browseItem
    }
}
