/*
 * Singleton cache of thumbnails for portal items, users and groups, kept as up to 20 MB of files
 * under a thumbnails directory in the app cache. The ids place each kind in its own subdirectory.
 * The resolver fetches thumbnail bytes from the portal object and decodes them to a bitmap. The
 * serializer saves bitmaps through the picture utilities and reads them back with BitmapFactory.
 */
package com.esri.apps.legacy.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.PictureUtils;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Thumbnails of portal items, users and groups.
 */
public class ThumbnailCache extends Cache<Object, Bitmap> {

    private ThumbnailCache() {
        // Reads the static application context, so EsriAppContextProvider must be initialized
        // before the first getInstance.
        super(EsriAppContextProvider.getContext(), "thumbnails", 20, new Resolver<Object, Bitmap>() {
            @Override
            public String getId(Object item) {
                if (item instanceof PortalItem) {
                    return "items/" + ((PortalItem) item).getItemId();
                } else if (item instanceof PortalUser) {
                    return "users/" + ((PortalUser) item).getUsername();
                } else if (item instanceof PortalGroup) {
                    return "groups/" + ((PortalGroup) item).getGroupId();
                }
                // Cache builds the file path before loading, so any other key type fails here, and
                // a load reports this exception through onFailure.
                throw new IllegalArgumentException("No thumbnail for " + item);
            }

            @Override
            public Future<Bitmap> load(Object item) {
                Future<byte[]> bytes = item instanceof PortalItem ? ((PortalItem) item).fetchThumbnailAsync()
                        : item instanceof PortalUser ? ((PortalUser) item).fetchThumbnailAsync()
                        : ((PortalGroup) item).fetchThumbnailAsync();
                // lazyTransform decodes on each get. Null bytes, or bytes that can't be decoded,
                // give a null bitmap, which Cache delivers without caching.
                return Futures.lazyTransform(bytes, data -> data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }, new FileSerializer<Bitmap>() {
            @Override
            public boolean write(Bitmap value, File file) {
                return PictureUtils.saveBitmap(value, file.getPath());
            }

            @Override
            public Bitmap read(File file) {
                return BitmapFactory.decodeFile(file.getPath());
            }
        });
    }

    public static ThumbnailCache getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Loads the item's thumbnail from its source, replacing any cached one.
     */
    public void loadCurrentThumbnail(Object item, CacheLoadCallback<Bitmap> callback) {
        // With refresh set, the cached file is skipped, but the fresh result is still written
        // back.
        load(item, callback, true);
    }

    private static class LazyHolder {
        /**
         * Created on first access under the class-initialization rules, so creation is lazy and
         * happens once.
         */
        private static final ThumbnailCache INSTANCE = new ThumbnailCache();
    }
}
