package com.esri.apps.browse.models.service.datasource;

import androidx.databinding.Observable;

import com.esri.apps.browse.models.data.BrowseItem;

import java.util.List;

/**
 * A titled, pageable source of browse items. Observers are told when its items change.
 */
public interface BrowseDataSource extends Observable {

    List<BrowseItem> getBrowseItems();

    boolean canFetchMore();

    boolean contains(BrowseItem browseItem);

    int size();

    /**
     * The number of entries fetched so far, which may differ from the items shown.
     */
    default int rawSize() {
        return size();
    }

    String getTitle();

    Throwable getError();

    void fetchNextPage(Runnable fetchListener);

    void refresh(Runnable refreshListener);

    void stop();

    void reset();
}
