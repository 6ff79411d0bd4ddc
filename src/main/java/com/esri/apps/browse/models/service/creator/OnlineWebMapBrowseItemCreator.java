package com.esri.apps.browse.models.service.creator;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.BrowseItemCache;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Creates a {@link BrowseItem browse item} from an online {@link PortalItem}.
 */
public class OnlineWebMapBrowseItemCreator implements BrowseItemCreator<PortalItem> {
    private BrowseItemCache mItemCache;

    public OnlineWebMapBrowseItemCreator(@NonNull BrowseItemCache cache) {
        mItemCache = cache;
    }

    @Override
    public void create(@NonNull PortalItem itemToBeBrowseItem, @NonNull FutureCallback<BrowseItem> callback) {
        // Runs synchronously and only ever reports success.
        callback.onSuccess(getOrCreateBrowseItem(itemToBeBrowseItem));
    }

    /**
     * Returns a {@link BrowseItem} for the given {@code portalItem}. If one isn't
     * in the cache or hasn't been created yet, it will be created and saved to the cache.
     *
     * @param portalItem used to obtain item id to search for in cache
     * @return a new or existing {@link BrowseItem}
     */
    private BrowseItem getOrCreateBrowseItem(@NonNull final PortalItem portalItem) {
        final String portalItemId = portalItem.getItemId();
        final BrowseItem suppliedBrowseItem;

        // The cache must be non-null here. A cached item is returned unchanged, with no fields
        // refreshed.
        if (mItemCache.contains(portalItemId)) {
            suppliedBrowseItem = mItemCache.get(portalItemId);
        } else {
            suppliedBrowseItem = new BrowseItem(portalItem.getItemId(), portalItem.getTitle());

            suppliedBrowseItem.setCreateDate(portalItem.getCreated());

            suppliedBrowseItem.setDescription(portalItem.getDescription());

            suppliedBrowseItem.setSnippet(portalItem.getSnippet());

            suppliedBrowseItem.setExtent(portalItem.getExtent());

            suppliedBrowseItem.setModifyDate(portalItem.getModified());

            suppliedBrowseItem.setOwner(portalItem.getOwner());

            // The map is built once, when the item is first created. Later calls for the same id
            // reuse the cached item and its map.
            suppliedBrowseItem.setPayload(new ArcGISMap(portalItem));

            suppliedBrowseItem.setUnsupportedJson(portalItem.getUnsupportedJson());

            suppliedBrowseItem.setTypeKeywords(portalItem.getTypeKeywords());

            suppliedBrowseItem.setPortalItemType(portalItem.getType());

            suppliedBrowseItem.setDefaultThumbnail(BrowseItemThumbnailHelper.getInstance().getPlaceholderBitmap());

            // The thumbnail is loaded only when the generator runs, not at creation.
            suppliedBrowseItem.setThumbnailGenerator(() ->
                    BrowseItemThumbnailHelper.getInstance().loadThumbnail(portalItem, suppliedBrowseItem));

            // Later calls with the same item id return this same instance.
            mItemCache.add(suppliedBrowseItem);
        }
        return suppliedBrowseItem;
    }
}
