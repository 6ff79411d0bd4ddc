/*
 * Keeps browse items in a thread-safe map keyed by item id, so any item can be found again by its
 * id. An item whose id is empty is neither stored nor removed by the item-based methods, and
 * adding a second item with the same id replaces the first.
 */
package com.esri.apps.browse.models.data;

import androidx.annotation.NonNull;

import com.esri.apps.legacy.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BrowseItemCache
{
    private final Map<String, BrowseItem> mBrowseItemMap;

    public BrowseItemCache () {
        mBrowseItemMap = new ConcurrentHashMap<>();
    }

    public boolean add(@NonNull BrowseItem browseItem) {
        String itemId = browseItem.getItemId();
        // Items with a null or empty id are refused and add returns false.
        if (!StringUtils.isEmpty(itemId)) {
            mBrowseItemMap.put(itemId, browseItem);
            return true;
        }
        return false;
    }

    /**
     * Returns null when no item has that id; the backing ConcurrentHashMap rejects a null key.
     */
    public BrowseItem get(@NonNull String itemId) {return mBrowseItemMap.get(itemId);}

    public boolean contains(@NonNull String itemId) {return mBrowseItemMap.containsKey(itemId);}

    public boolean remove(@NonNull BrowseItem browseItem) {
        String itemId = browseItem.getItemId();
        if (!StringUtils.isEmpty(itemId)) {
            return mBrowseItemMap.remove(itemId) != null;
        }
        return false;
    }

    public boolean remove(@NonNull String itemId) {
        // Returns true only when an entry was present and actually removed by this call.
        return  contains(itemId) && mBrowseItemMap.remove(itemId) != null;
    }

    public void clear() {mBrowseItemMap.clear();}
}
