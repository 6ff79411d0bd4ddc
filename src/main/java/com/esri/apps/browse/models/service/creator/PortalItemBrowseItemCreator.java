/*
 * Picks a creator by the PortalItem's type and hands it the item and the callback. Mobile map
 * packages go to OnlineMapPackageBrowseItemCreator and web maps to OnlineWebMapBrowseItemCreator.
 * Map areas go to an inline creator that wraps the item in a PreplannedMapAreaPayload for
 * PreplannedMapAreaBrowseItemCreator. Every delegate gets the cache and the download path function
 * held here, and a new delegate is built on each create call. Any other type is an error that is
 * either passed to the callback or thrown, depending on mFailSilently.
 */
package com.esri.apps.browse.models.service.creator;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.BrowseItemCache;
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea;
import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Creates a {@link BrowseItem} model object from a {@link PortalItem}.
 * <p/>
 * Delegates to more specialized BrowseItemCreator instances for each {@code PortalItem}.
 */
public class PortalItemBrowseItemCreator implements BrowseItemCreator<PortalItem> {

    /**
     * The two-argument constructor sets this to false, so unsupported types then throw from
     * create.
     */
    private boolean mFailSilently;
    /**
     * Serves both the mobile map package creator and the download path worked out for pre-planned
     * map areas.
     */
    private Function<BrowseItem, String> mMapPackageDownloadPathCreator;
    private BrowseItemCache mItemCache;

    public PortalItemBrowseItemCreator(@NonNull Function<BrowseItem, String> mapPackageDownloadPathCreator,
                                       @NonNull BrowseItemCache cache) {
        this(mapPackageDownloadPathCreator, cache, false);
    }

    public PortalItemBrowseItemCreator(@NonNull Function<BrowseItem, String> mapPackageDownloadPathCreator,
                                       @NonNull BrowseItemCache cache,
                                       boolean failSilently) {
        mMapPackageDownloadPathCreator = mapPackageDownloadPathCreator;
        mItemCache = cache;
        mFailSilently = failSilently;
    }

    @Override
    public void create(@NonNull PortalItem itemToBeBrowseItem,
                       @NonNull FutureCallback<BrowseItem> callback) {

        BrowseItemCreator<PortalItem> browseItemCreator;

        switch (itemToBeBrowseItem.getType()) {
            case MOBILE_MAP_PACKAGE:
                browseItemCreator = createMobileMapPackageCreator();
                break;
            case MAP_AREA:
                browseItemCreator = createPrePlannedMapAreaCreator();
                break;
            case WEBMAP:
                browseItemCreator = createWebMapCreator();
                break;
            default: {
                String errorMessage = "Cannot create BrowseItem for PortalItem of type " + itemToBeBrowseItem.getType();
                RuntimeException error = new UnsupportedOperationException(errorMessage);
                // When true, the error reaches only callback.onFailure and create returns. When
                // false, the UnsupportedOperationException propagates to the caller and the
                // callback is never called.
                if (mFailSilently) {
                    callback.onFailure(error);
                    return;
                } else {
                    throw error;
                }
            }
        }

        // The shown web map and map package delegates call onSuccess before create returns.
        browseItemCreator.create(itemToBeBrowseItem, callback);
    }


    private BrowseItemCreator<PortalItem> createPrePlannedMapAreaCreator() {
        // Nothing runs until create is called on this lambda, which happens right after the
        // switch.
        return (itemToBeBrowseItem, callback) -> {
            PreplannedMapAreaPayload preplannedMapAreaPayload = new PreplannedMapAreaPayload(itemToBeBrowseItem,
                    new PreplannedMapArea(itemToBeBrowseItem));

            // This item exists only so the path function has a BrowseItem to read, and it is not
            // handed to the creator, which gets only the resulting path.
            BrowseItem browseItem = new BrowseItem(itemToBeBrowseItem.getItemId(), itemToBeBrowseItem.getTitle());
            new PreplannedMapAreaBrowseItemCreator(mItemCache,
                    BrowseItemThumbnailHelper.getInstance(),
                    mMapPackageDownloadPathCreator.apply(browseItem))
                    .create(preplannedMapAreaPayload, callback);
        };
    }

    private BrowseItemCreator<PortalItem> createWebMapCreator() {
        // Shares mItemCache, so an id that is already cached yields the existing item and not a
        // new one.
        return new OnlineWebMapBrowseItemCreator(mItemCache);
    }

    private BrowseItemCreator<PortalItem> createMobileMapPackageCreator() {
        return new OnlineMapPackageBrowseItemCreator(mMapPackageDownloadPathCreator, mItemCache);
    }

}
