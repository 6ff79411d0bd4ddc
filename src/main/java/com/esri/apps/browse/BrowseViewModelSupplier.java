package com.esri.apps.browse;

import com.esri.apps.browse.viewmodels.BrowseViewModel;

/**
 * Holds the browse view model once it exists, for parts created before it.
 */
public class BrowseViewModelSupplier {
    private BrowseViewModel mBrowseViewModel;

    public BrowseViewModel getBrowseViewModel() {
        return mBrowseViewModel;
    }

    public void setBrowseViewModel(BrowseViewModel browseViewModel) {
        mBrowseViewModel = browseViewModel;
    }
}
