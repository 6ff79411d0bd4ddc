package com.esri.apps.browse.models.service.creator;

import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.apps.browse.DownloadConfig;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.BrowseItemCache;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Creates a {@link BrowseItem} model object for an online map package {@link PortalItem item}.
 */
public class OnlineMapPackageBrowseItemCreator implements BrowseItemCreator<PortalItem> {
    private static final String TAG = OnlineMapPackageBrowseItemCreator.class.getSimpleName();

    /**
     * Applied to the browse item each time a DownloadConfig is built.
     */
    private Function<BrowseItem, String> mDownloadPathCreator;
    private BrowseItemCache mItemCache;

    public OnlineMapPackageBrowseItemCreator(@NonNull Function<BrowseItem, String> downloadPathCreator,
                                             @NonNull BrowseItemCache itemCache) {

        mDownloadPathCreator = downloadPathCreator;
        mItemCache = itemCache;
    }

    @Override
    public void create(@NonNull PortalItem itemToBeBrowseItem,
                       @NonNull FutureCallback<BrowseItem> callback) {

        // Runs synchronously and only ever reports success.
        callback.onSuccess(getOrCreateBrowseItem(itemToBeBrowseItem));
    }

    /**
     * Configures {@code itemToConfigure} using the provided portal item.
     * <p/>
     * {@code itemToConfigure} should have the same item id as {@code portalItem}
     *
     * @param portalItem      supplies data for the browse item
     * @param itemToConfigure must have the same id as the {@code portalItem}
     */
    public void configureBrowseItem(@NonNull final PortalItem portalItem,
                                    @NonNull final BrowseItem itemToConfigure) {
        itemToConfigure.setTitle(portalItem.getTitle());

        itemToConfigure.setCreateDate(portalItem.getCreated());

        itemToConfigure.setDescription(portalItem.getDescription());

        itemToConfigure.setDownloadable(true);

        // Uses the portal item's size as known now. The file size generator below replaces this
        // config once the item has loaded.
        itemToConfigure.setDownloadConfig(createDownloadConfig(portalItem, itemToConfigure));

        itemToConfigure.setDownloaded(false);

        itemToConfigure.setExtent(portalItem.getExtent());

        itemToConfigure.setModifyDate(portalItem.getModified());

        itemToConfigure.setOwner(portalItem.getOwner());

        itemToConfigure.setSnippet(portalItem.getSnippet());

        itemToConfigure.setUnsupportedJson(portalItem.getUnsupportedJson());

        itemToConfigure.setDefaultThumbnail(BrowseItemThumbnailHelper.getInstance().getPlaceholderBitmap());

        itemToConfigure.setTypeKeywords(portalItem.getTypeKeywords());

        itemToConfigure.setPortalItemType(portalItem.getType());

        itemToConfigure.setFileSizeGenerated(false);

        // Loads the portal item asynchronously, then stores its size and rebuilds the download
        // config with the loaded values. On failure the error is only logged and the earlier
        // config stays.
        itemToConfigure.setFileSizeGenerator(() ->
                new LoadableFuture<>(portalItem, new FutureCallback<PortalItem>() {
                    @Override
                    public void onSuccess(PortalItem result) {
                        itemToConfigure.setFileSizeBytes(result.getSize());

                        itemToConfigure.setDownloadConfig(createDownloadConfig(result, itemToConfigure));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        Log.d(TAG, "Failed to load PortalItem", error);
                    }
                }).loadAsync());

        // Defers the thumbnail load until the generator is invoked.
        itemToConfigure.setThumbnailGenerator(() -> {
            BrowseItemThumbnailHelper.getInstance().loadThumbnail(portalItem, itemToConfigure);
        });

    }

    /**
     * Creates a {@link DownloadConfig} for downloading the {@code portalItem}.
     *
     * @param portalItem the item to download
     * @param browseItem used to create the download path
     * @return the download configuration
     */
    protected DownloadConfig createDownloadConfig(@NonNull final PortalItem portalItem,
                                                  @NonNull final BrowseItem browseItem) {

        // The path comes from the browse item, so the browse item must already carry its id.
        DownloadConfig downloadConfig = new DownloadConfig(portalItem.getPortal(), portalItem,
                mDownloadPathCreator.apply(browseItem), portalItem.getSize());

        downloadConfig.setTitle(portalItem.getTitle());
        downloadConfig.setExtent(portalItem.getExtent());
        downloadConfig.setNotificationTitle(portalItem.getTitle());

        return downloadConfig;
    }

    /**
     * Returns a {@link BrowseItem} for the given {@code portalItem}. If one isn't
     * in the cache or hasn't been created yet, it will be created and saved to the cache.
     * <p/>
     * NOTE: This might mutate the returned {@link BrowseItem}.
     *
     * @param portalItem used to obtain item id to search for in cache
     * @return a new or existing {@link BrowseItem}
     */
    private BrowseItem getOrCreateBrowseItem(@NonNull final PortalItem portalItem) {
        final String portalItemId = portalItem.getItemId();
        final BrowseItem suppliedBrowseItem;

        // A null cache is tolerated: each call then builds a fresh item and nothing is stored.
        // The look-up and the add are one step on the cache, so creators on other threads (a
        // query's and a link's) get the same item for one id.
        synchronized (mItemCache != null ? mItemCache : this) {
            if (mItemCache != null && mItemCache.contains(portalItemId)) {
                suppliedBrowseItem = mItemCache.get(portalItemId);
                // Only the owner is refreshed on a cached item. All other fields keep the values set
                // when it was first configured.
                suppliedBrowseItem.setOwner(portalItem.getOwner());
            } else {
                suppliedBrowseItem = new BrowseItem(portalItem.getItemId(), portalItem.getTitle());
                configureBrowseItem(portalItem, suppliedBrowseItem);
                if (mItemCache != null)
                    mItemCache.add(suppliedBrowseItem);
            }
        }
        return suppliedBrowseItem;
    }
}
