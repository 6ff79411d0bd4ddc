package com.esri.apps.browse;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.BrowseItemCache;
import com.esri.apps.browse.models.service.datasource.BrowseDataSource;
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager;
import com.esri.apps.browse.models.service.datasource.filter.TitleFilterPredicate;
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher;
import com.esri.apps.browse.models.service.fetcher.remote.SearchableQueryParamsProvider;
import com.esri.apps.browse.sync.SyncMapHelper;
import com.esri.apps.browse.viewmodels.BrowseViewModel;
import com.esri.apps.browse.viewmodels.UserInteractionListener;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.arcgisruntime.portal.Portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes user actions from the browse view model to the click, menu and download handlers. It also
 * refreshes groups of data sources before asking the view model to update its items.
 * setBrowseViewModel must be called before any callback or lifecycle method runs, since they use
 * the view model without a null check.
 */
public class BrowseViewInteractionHelper {
    private BrowseItemCache mBrowseItemCache;
    private BrowseViewModel mBrowseViewModel;
    private List<BrowseDataSource> mDataSourcesToRefreshOnDownloadStart = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnDownloadStop = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnLocalItemDeleted = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnBrowseResume = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnNetworkStateChange = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnSearchTextChange = new ArrayList<>();
    private List<BrowseDataSource> mDataSourcesToRefreshOnFavoritesChanged = new ArrayList<>();
    private TitleFilterPredicate mTitleFilterPredicate;
    private Set<PortalQueryParamsFetcher> mSearchProviderFetchers;
    private BrowseItemClickListener mBrowseItemClickListener;
    private BrowseItemMenuItemProvider mMenuItemProvider;
    private DownloadableBrowseItemHandler mDownloadableBrowseItemHandler;
    /**
     * Every callback reads the fields at call time, so setters called after this listener is
     * handed out still take effect.
     */
    private UserInteractionListener mUserInteractionListener = new UserInteractionListener() {
        @Override
        public void onClickCancel(@NonNull BrowseItem item) {
            // Both cancels are attempted independently. The download one runs only for items with
            // download info, and the sync one only when a SyncMapHelper was supplied.
            if (item.getDownloadInfo() != null) {
                mDownloadableBrowseItemHandler.cancelDownload(item);
            }
            if (mSyncMapHelper != null) {
                mSyncMapHelper.cancelSyncMap(item);
            }
        }

        @Override
        public void onClickDownload(@NonNull BrowseItem item, boolean accepted) {
            // accepted is passed through as the handler's updateDownload flag.
            mDownloadableBrowseItemHandler.downloadBrowseItem(mBrowseViewModel, item, accepted);
        }

        @Override
        public List<MenuItemViewModel> onClickPopupMenu(@NonNull BrowseItem browseItem) {
            return mMenuItemProvider.getMenuItems(mBrowseViewModel, browseItem);
        }

        @Override
        public void onSelect(@NonNull BrowseItem item) {
            BrowseViewInteractionHelper.this.onSelect(mBrowseViewModel, item);
        }

        @Override
        public void onRefresh() {
            // The cache is cleared before refreshing so the refresh cannot be served from it.
            mBrowseItemCache.clear();
            mBrowseViewModel.refresh();
        }

        @Override
        public void onSearchQueryChange(@NonNull String queryText) {
            BrowseViewInteractionHelper.this.onSearchQueryChange(queryText);
        }
    };

    private SyncMapHelper mSyncMapHelper;
    private BrowseItemSortManager mSortManager;

    /**
     * syncMapHelper may be null; sync cancellation is then skipped.
     */
    public BrowseViewInteractionHelper(@NonNull BrowseItemCache browseItemCache,
                                       @NonNull BrowseItemClickListener browseItemClickListener,
                                       @NonNull BrowseItemMenuItemProvider browseItemMenuItemProvider,
                                       @NonNull DownloadableBrowseItemHandler downloadHandler,
                                       SyncMapHelper syncMapHelper) {
        mBrowseItemCache = browseItemCache;
        mBrowseItemClickListener = browseItemClickListener;
        mMenuItemProvider = browseItemMenuItemProvider;
        mDownloadableBrowseItemHandler = downloadHandler;
        mSyncMapHelper = syncMapHelper;
    }

    /**
     * Sets the {@link BrowseItemSortManager}.
     *
     * @param sortManager the {@link BrowseItemSortManager}
     */
    public void setSortManager(@NonNull BrowseItemSortManager sortManager) {
        mSortManager = sortManager;
    }

    public DownloadableBrowseItemHandler getDownloadableBrowseItemHandler() {
        return mDownloadableBrowseItemHandler;
    }

    /**
     * Sets the {@link BrowseViewModel}.
     *
     * @param browseViewModel the {@link BrowseViewModel}
     */
    public void setBrowseViewModel(@NonNull BrowseViewModel browseViewModel) {
        mBrowseViewModel = browseViewModel;
    }

    public BrowseViewModel getBrowseViewModel() {
        return mBrowseViewModel;
    }

    /**
     * Gets the {@link BrowseDataSource}s that should be refreshed when a download starts.
     *
     * @return the list of data sources that should be refreshed when a download starts
     */
    public List<BrowseDataSource> getDataSourcesToRefreshOnDownloadStart() {
        return mDataSourcesToRefreshOnDownloadStart;
    }

    /**
     * Sets the {@link BrowseDataSource}s that should be refreshed when a download starts.
     *
     * @param dataSourcesToRefreshOnDownloadStart the list of data sources that should be refreshed when a download starts
     */
    public void setDataSourcesToRefreshOnDownloadStart(@NonNull List<BrowseDataSource> dataSourcesToRefreshOnDownloadStart) {
        // Like the other setters, this keeps the caller's list itself rather than a copy, so later
        // changes to it are seen here.
        this.mDataSourcesToRefreshOnDownloadStart = dataSourcesToRefreshOnDownloadStart;
    }

    /**
     * Gets the {@link BrowseDataSource}s that should be refreshed when a download stops.
     *
     * @return the list of data sources that should be refreshed when a download stops
     */
    public List<BrowseDataSource> getDataSourcesToRefreshOnDownloadStop() {
        return mDataSourcesToRefreshOnDownloadStop;
    }

    /**
     * Sets the {@link BrowseDataSource}s that should be refreshed when a download stops.
     *
     * @param dataSourcesToRefreshOnDownloadStop the list of data sources that should be refreshed when a download stops
     */
    public void setDataSourcesToRefreshOnDownloadStop(@NonNull List<BrowseDataSource> dataSourcesToRefreshOnDownloadStop) {
        this.mDataSourcesToRefreshOnDownloadStop = dataSourcesToRefreshOnDownloadStop;
    }

    /**
     * Gets the {@link BrowseDataSource}s that should be refreshed when a local item is deleted.
     *
     * @return the list of data sources that should be refreshed when a local item is deleted
     */
    public List<BrowseDataSource> getDataSourcesToRefreshOnLocalItemDeleted() {
        return mDataSourcesToRefreshOnLocalItemDeleted;
    }

    /**
     * Sets the {@link BrowseDataSource}s that should be refreshed when a local item is deleted.
     *
     * @param dataSourcesToRefreshOnLocalItemDeleted the list of data sources that should be refreshed when a local item is deleted
     */
    public void setDataSourcesToRefreshOnLocalItemDeleted(@NonNull List<BrowseDataSource> dataSourcesToRefreshOnLocalItemDeleted) {
        this.mDataSourcesToRefreshOnLocalItemDeleted = dataSourcesToRefreshOnLocalItemDeleted;
    }

    /**
     * A null or empty list means resuming only updates the browse items, without refreshing any
     * source.
     */
    public void setDataSourcesToRefreshOnBrowseResume(List<BrowseDataSource> dataSourcesToRefreshOnBrowseResume) {
        this.mDataSourcesToRefreshOnBrowseResume = dataSourcesToRefreshOnBrowseResume;
    }

    public List<BrowseDataSource> getDataSourcesToRefreshOnNetworkStateChange() {
        return mDataSourcesToRefreshOnNetworkStateChange;
    }

    public void setDataSourcesToRefreshOnNetworkStateChange(List<BrowseDataSource> dataSourcesToRefreshOnNetworkStateChange) {
        this.mDataSourcesToRefreshOnNetworkStateChange = dataSourcesToRefreshOnNetworkStateChange;
    }

    public void setDataSourcesToRefreshOnFavoritesChanged(List<BrowseDataSource> dataSourcesToRefreshOnFavoritesChanged) {
        this.mDataSourcesToRefreshOnFavoritesChanged = dataSourcesToRefreshOnFavoritesChanged;
    }

    public void setDataSourcesToRefreshOnSearchTextChange(List<BrowseDataSource> dataSourcesToRefreshOnSearchTextChange) {
        this.mDataSourcesToRefreshOnSearchTextChange = dataSourcesToRefreshOnSearchTextChange;
    }

    /**
     * Sets the {@link TitleFilterPredicate} used to filter browse items by title.
     *
     * @param titleFilterPredicate the {@link TitleFilterPredicate}
     */
    public void setTitleFilterPredicate(TitleFilterPredicate titleFilterPredicate) {
        this.mTitleFilterPredicate = titleFilterPredicate;
    }

    /**
     * Sets the {@link PortalQueryParamsFetcher}s used for searching.  Uses the {@link PortalQueryParamsFetcher}s to set the search
     * text on the {@link SearchableQueryParamsProvider} implementations
     *
     * @param searchProviderFetchers a set of {@link PortalQueryParamsFetcher}s
     */
    public void setSearchProviderFetchers(Set<PortalQueryParamsFetcher> searchProviderFetchers) {
        this.mSearchProviderFetchers = searchProviderFetchers;
    }

    /**
     * Provides the {@link UserInteractionListener} used by the {@link BrowseViewModel}.
     *
     * @return the {@link UserInteractionListener}
     */
    public UserInteractionListener getBrowseUserInteractionListener() {
        return mUserInteractionListener;
    }

    private void onSearchQueryChange(String queryText) {
        // The local title filter and every searchable remote query both get the new text before
        // the refresh starts, so the refresh uses it.
        if (mTitleFilterPredicate != null) {
            mTitleFilterPredicate.setTitleQuery(queryText);
        }

        if (mSearchProviderFetchers != null && !mSearchProviderFetchers.isEmpty()) {
            for (PortalQueryParamsFetcher fetcher : mSearchProviderFetchers) {
                // Fetchers whose provider is not a SearchableQueryParamsProvider keep their
                // current query.
                if (fetcher.getQueryParamsProvider() instanceof SearchableQueryParamsProvider) {
                    ((SearchableQueryParamsProvider) fetcher.getQueryParamsProvider()).setKeyword(queryText);
                }
            }
        }

        refreshDataSources(mBrowseViewModel, mDataSourcesToRefreshOnSearchTextChange);
    }

    /**
     * With a null or empty list the items are updated at once. Otherwise they are updated once,
     * after every source has reported success.
     */
    private void refreshDataSources(@NonNull final BrowseViewModel viewModel, List<BrowseDataSource> dataSources) {
        if (dataSources != null && !dataSources.isEmpty()) {
            // With 3 sources the counter starts at 3, and only the third success brings it to 0
            // and updates the items.
            final AtomicInteger operationCountdown = new AtomicInteger(dataSources.size());
            Runnable onSuccess = new Runnable() {
                @Override
                public void run() {
                    // decrementAndGet is atomic, so concurrent successes still reach 0 exactly
                    // once. Each source must call onSuccess at most once per refresh, or the count
                    // reaches 0 before another source finishes. A source that never calls it
                    // leaves the items un-updated for this round.
                    if (operationCountdown.decrementAndGet() == 0) {
                        viewModel.updateBrowseItems();
                    }
                }
            };
            for (BrowseDataSource dataSource : dataSources) {
                dataSource.refresh(onSuccess);
            }
        } else {
            viewModel.updateBrowseItems();
        }
    }

    private void onSelect(@NonNull BrowseViewModel viewModel, @NonNull BrowseItem item) {
        mBrowseItemClickListener.onBrowseItemClicked(item);
    }

    /**
     * Should be called when the browse view resumes.
     */
    public void onBrowseResume() {
        refreshDataSources(mBrowseViewModel, mDataSourcesToRefreshOnBrowseResume);
    }

    /**
     * Should be called when the browse view pauses.
     */
    public void onBrowsePause() {
        // Only the item view models are cleared; onBrowseResume refreshes the sources and rebuilds
        // the items.
        mBrowseViewModel.clearItemViewModels();
    }

    /**
     * Within this class only onBrowseItemClicked is called, when an item is selected.
     */
    public interface BrowseItemClickListener {

        void confirmDownloadUpdate(@NonNull BrowseItem item, Runnable onConfirmed);

        /**
         * Called when a browse item is clicked.
         *
         * @param browseItem the clicked item
         */
        void onBrowseItemClicked(@NonNull BrowseItem browseItem);

        /**
         * Called when the add to favorites menu item is clicked
         *
         * @param browseItem the selected item
         */
        void onAddToFavoritesClicked(@NonNull BrowseItem browseItem, @NonNull final Portal portal);

        /**
         * Called when the remove to favorites menu item is clicked
         *
         * @param browseItem the selected item
         */
        void onRemoveToFavoritesClicked(@NonNull BrowseItem browseItem, @NonNull final Portal portal);

        /**
         * Called when the reload browse item menu item is clicked
         *
         * @param browseItem the selected item
         */
        void onReloadItemClicked(@NonNull BrowseItem browseItem);

        /**
         * Called when the browse item details menu item is clicked
         *
         * @param browseItem the selected item
         */
        void onBrowseItemDetailsClicked(@NonNull BrowseItem browseItem);

    }

    /**
     * For providing {@link MenuItemViewModel}s for {@link BrowseItem}s.
     */
    public interface BrowseItemMenuItemProvider {

        /**
         * Provides the list of {@link MenuItemViewModel} to associate with a {@link BrowseItem}.
         *
         * @param item the {@link BrowseItem}
         * @return a list of {@link MenuItemViewModel} based on the {@link BrowseItem}'s runtime properties.
         */
        @NonNull
        List<MenuItemViewModel> getMenuItems(@NonNull BrowseViewModel browseViewModel, @NonNull BrowseItem item);
    }

    /**
     * For downloading downloadable {@link BrowseItem}s.
     */
    public interface DownloadableBrowseItemHandler {

        /**
         * Deletes a locally downloaded item
         *
         * @param viewModel the {@link BrowseViewModel}
         * @param item      the {@link BrowseItem} to delete
         */
        void deleteDownload(@NonNull BrowseViewModel viewModel, @NonNull BrowseItem item);

        /**
         * Downloads a browse item.
         *
         * @param viewModel the {@link BrowseViewModel}
         * @param item      the {@link BrowseItem} to download
         */
        void downloadBrowseItem(@NonNull BrowseViewModel viewModel, @NonNull BrowseItem item, boolean updateDownload);

        /**
         * Cancel download a browse item.
         *
         * @param item the {@link BrowseItem} to cancel
         */
        void cancelDownload(@NonNull BrowseItem item);
    }
}
