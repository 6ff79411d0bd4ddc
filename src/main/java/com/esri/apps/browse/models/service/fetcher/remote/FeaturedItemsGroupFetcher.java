/*
 * Loads items from the groups matched by a configured group search, in two stages.
 * fetchFeaturedGroup first turns the search string into group ids through findGroupsAsync and
 * keeps a non-empty result in mPortalGroupIds. fetchPage or refresh then writes those ids into the
 * shared GroupsQueryParamsProvider and hands the work to the inner PortalQueryParamsFetcher, which
 * was built over that same provider. Each public call returns a task that completes when its
 * callable is given a value and the task is run, or when setException is called. Results that
 * arrive after cancellation are dropped, and reset clears the cached ids and resets the inner
 * fetcher.
 */
package com.esri.apps.browse.models.service.fetcher.remote;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.service.FetchResult;
import com.esri.apps.browse.models.service.creator.BrowseItemCreator;
import com.esri.apps.browse.models.service.fetcher.Fetcher;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.apps.legacyconcurrency.ListenableFutureTask;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalQueryResultSet;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Collections;
import java.util.List;

public class FeaturedItemsGroupFetcher implements Fetcher {
    private Supplier<Portal> mPortalProvider;
    private GroupsQueryParamsProvider mQueryParamsProvider;
    private String mFeaturedItemsGroupQueryString;
    private BrowseItemCreator<PortalItem> mBrowseItemCreator;

    /**
     * Holds the same mQueryParamsProvider instance, so a setGroupIds call here changes what the
     * next inner fetch queries.
     */
    private Fetcher mInnerFetcher;
    /**
     * Null means the groups are not resolved yet or the last search found none; only a non-empty
     * result is cached, so an empty search is repeated on the next call.
     */
    private List<String> mPortalGroupIds;

    public FeaturedItemsGroupFetcher(@NonNull Supplier<Portal> portalProvider,
                                     @NonNull GroupsQueryParamsProvider queryParamsProvider,
                                     @NonNull String featuredItemsGroupQueryString,
                                     @NonNull BrowseItemCreator<PortalItem> browseItemCreator) {
        this.mPortalProvider = portalProvider;
        this.mQueryParamsProvider = queryParamsProvider;
        this.mFeaturedItemsGroupQueryString = featuredItemsGroupQueryString;
        this.mBrowseItemCreator = browseItemCreator;

        // Created once, so every fetchPage and refresh goes through the same inner instance until
        // reset.
        this.mInnerFetcher = createInnerFetcher();
    }

    @Override
    public ListenableFuture<FetchResult> fetchPage() {
        // The callable holds the value, and running the task after callable.set completes the
        // returned future with it.
        final ListenableFutureTask.Callable<FetchResult> callable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<FetchResult> fetchResultFuture = new ListenableFutureTask<>(callable);

        fetchFeaturedGroup(new FutureCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> portalGroupIds) {
                // Once the caller has cancelled, no further work is started and the future is left
                // as it is.
                if (fetchResultFuture.isCancelled()) return;
                fetchFeaturedItems(portalGroupIds, callable, fetchResultFuture);
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (fetchResultFuture.isCancelled()) return;
                fetchResultFuture.setException(throwable);
            }
        });

        return fetchResultFuture;
    }

    @Override
    public ListenableFuture<FetchResult> refresh() {
        final ListenableFutureTask.Callable<FetchResult> callable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<FetchResult> fetchItemsFuture = new ListenableFutureTask<>(callable);

        fetchFeaturedGroup(new FutureCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> portalGroupIds) {
                if (fetchItemsFuture.isCancelled()) return;
                refreshFeaturedItems(portalGroupIds, callable, fetchItemsFuture);
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (fetchItemsFuture.isCancelled()) return;
                fetchItemsFuture.setException(throwable);
            }
        });

        return fetchItemsFuture;
    }

    @Override
    public void reset() {
        mPortalGroupIds = null;
        mInnerFetcher.reset();
    }

    private void fetchFeaturedGroup(@NonNull final FutureCallback<List<String>> callback) {
        // Cached ids skip the group search, so only the first call after construction or reset
        // goes to the network.
        if (mPortalGroupIds != null) {
            callback.onSuccess(mPortalGroupIds);
            return;
        }

        Portal portal = mPortalProvider.get();
        // A missing portal or an empty search string counts as success with null ids, and the
        // caller turns that into an empty result instead of an error.
        if (portal == null) {
            callback.onSuccess(null);
            return;
        }

        if (StringUtils.isEmpty(mFeaturedItemsGroupQueryString)) {
            callback.onSuccess(null);
            return;
        }

        PortalQueryParameters queryParams = new PortalQueryParameters();
        queryParams.setQuery(mFeaturedItemsGroupQueryString);

        ListenableFuture<PortalQueryResultSet<PortalGroup>> portalGroupsFuture = portal.findGroupsAsync(queryParams);
        FutureUtils.addCallback(portalGroupsFuture, new FutureCallback<PortalQueryResultSet<PortalGroup>>() {
            @Override
            public void onSuccess(PortalQueryResultSet<PortalGroup> portalGroupQueryResultSet) {
                List<PortalGroup> portalGroups = portalGroupQueryResultSet.getResults();
                if (portalGroups != null && !portalGroups.isEmpty()) {
                    // Lists.transform returns a lazy view over portalGroups, so the ids are read
                    // from the group objects each time the list is accessed.
                    mPortalGroupIds = Lists.transform(portalGroups, portalGroup -> portalGroup.getGroupId());
                    callback.onSuccess(mPortalGroupIds);
                } else {
                    // An empty or null result set is reported as null and is not cached.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // Search failures go straight to the caller, which sets them as the exception of
                // the returned future unless it was cancelled.
                callback.onFailure(throwable);
            }
        });
    }

    private void fetchFeaturedItems(List<String> portalGroupIds,
                                    @NonNull final ListenableFutureTask.Callable<FetchResult> callable,
                                    @NonNull final ListenableFutureTask<FetchResult> fetchResultFuture) {
        // With no groups the future completes at once with an empty list and a true flag, and the
        // inner fetcher is not called.
        if (portalGroupIds == null || portalGroupIds.isEmpty()) {
            callable.set(new FetchResult(Collections.emptyList(), true));
            fetchResultFuture.run();
            return;
        }

        // This must come before the inner call, because the inner fetcher builds its query from
        // the shared provider.
        updatePortalQueryParameters(portalGroupIds);
        ListenableFuture<FetchResult> fetchPageFuture = mInnerFetcher.fetchPage();
        FutureUtils.addCallback(fetchPageFuture, new FutureCallback<FetchResult>() {
            @Override
            public void onSuccess(FetchResult result) {
                if (fetchResultFuture.isCancelled()) return;
                callable.set(result);
                fetchResultFuture.run();
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (fetchResultFuture.isCancelled()) return;
                fetchResultFuture.setException(throwable);
            }
        });
    }

    private void refreshFeaturedItems(List<String> portalGroupIds,
                                      @NonNull final ListenableFutureTask.Callable<FetchResult> callable,
                                      @NonNull final ListenableFutureTask<FetchResult> fetchResultFuture) {
        if (portalGroupIds == null || portalGroupIds.isEmpty()) {
            callable.set(new FetchResult(Collections.emptyList(), true));
            fetchResultFuture.run();
            return;
        }

        updatePortalQueryParameters(portalGroupIds);
        ListenableFuture<FetchResult> fetchPageFuture = mInnerFetcher.refresh();
        FutureUtils.addCallback(fetchPageFuture, new FutureCallback<FetchResult>() {
            @Override
            public void onSuccess(FetchResult result) {
                if (fetchResultFuture.isCancelled()) return;
                callable.set(result);
                fetchResultFuture.run();
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (fetchResultFuture.isCancelled()) return;
                fetchResultFuture.setException(throwable);
            }
        });
    }

    private void updatePortalQueryParameters(@NonNull List<String> groupIds) {
        // This mutates the provider shared with the inner fetcher rather than a copy.
        mQueryParamsProvider.setGroupIds(groupIds);
    }

    private Fetcher createInnerFetcher() {
        return new PortalQueryParamsFetcher(mPortalProvider, mQueryParamsProvider, mBrowseItemCreator);
    }
}
