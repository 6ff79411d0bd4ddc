/*
 * Hands out one shared placeholder bitmap and starts thumbnail loads that write their results into
 * a BrowseItem. The helper is a single instance that is built lazily through a holder class. Both
 * public loadThumbnail overloads pass work to the private one with a placeholder bitmap. That
 * method asks ThumbnailCache for the item's current thumbnail and reacts through callbacks: it
 * sets the placeholder on pre-load, stores a non-null result and logs any failure.
 */
package com.esri.apps.browse.models.service.creator;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.esri.apps.browse.R;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.legacy.cache.SimpleCacheLoadCallback;
import com.esri.apps.legacy.cache.ThumbnailCache;
import com.esri.apps.legacy.utils.DrawableUtils;

public class BrowseItemThumbnailHelper {
    private static final String TAG = BrowseItemThumbnailHelper.class.getSimpleName();

    /**
     * The JVM initialises this holder, and so builds the instance, only when getInstance first
     * reads INSTANCE.
     */
    static class LazyHolder {
        private static final BrowseItemThumbnailHelper INSTANCE = new BrowseItemThumbnailHelper();
    }

    public static BrowseItemThumbnailHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Built once in the constructor, and the same reference is returned to every caller and used
     * by the two-argument loadThumbnail.
     */
    private Bitmap mPlaceholderBitmap;

    private BrowseItemThumbnailHelper() {
        mPlaceholderBitmap = DrawableUtils.createBitmapFromDrawable(R.drawable.eaf_browse_item_thumbnail_placeholder);
    }

    public Bitmap getPlaceholderBitmap() {
        return mPlaceholderBitmap;
    }

    public void loadThumbnail(@NonNull Object itemToLoadThumbnailFrom,
                              @NonNull BrowseItem browseItem) {

        loadThumbnail(itemToLoadThumbnailFrom, browseItem, mPlaceholderBitmap);
    }

    public void loadThumbnail(@NonNull Object itemToLoadThumbnailFrom,
                              @NonNull BrowseItem browseItem,
                              @DrawableRes int drawableRes) {

        // The resource becomes a new bitmap on every call, unlike the shared placeholder of the
        // two-argument form.
        loadThumbnail(itemToLoadThumbnailFrom, browseItem,
                DrawableUtils.createBitmapFromDrawable(drawableRes));
    }

    private void loadThumbnail(@NonNull Object itemToLoadThumbnailFrom,
                               @NonNull BrowseItem browseItem,
                               Bitmap placeholderBitmap) {

        ThumbnailCache.getInstance().loadCurrentThumbnail(itemToLoadThumbnailFrom, new SimpleCacheLoadCallback<Bitmap>() {

            @Override
            public void onPreLoad() {
                // The placeholder goes in as the default thumbnail, not the generated one.
                browseItem.setDefaultThumbnail(placeholderBitmap);
            }

            @Override
            public void onSuccess(Bitmap generatedThumbnail) {
                // A null result leaves the item's thumbnails unchanged.
                if (generatedThumbnail != null) {
                    browseItem.setGeneratedThumbnail(generatedThumbnail);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure is only logged with the item id, and nothing on the item changes here.
                Log.e(TAG, "Failure loading thumbnail for browse item " + browseItem.getItemId(), error);
            }
        });
    }
}
