/*
 * Runs a portal item search one page at a time. The first call builds query parameters from the
 * provider. Each later call uses the next-page parameters the previous result set returned. Each
 * page's portal items become browse items through BackgroundBrowseItemCreatorHelper, and the page
 * counts as last once the result set gives no next parameters. With no portal, or once paging has
 * run out, it returns an already completed empty last page. Refresh and reset clear the paging
 * state, so the next fetch rebuilds the query from the start.
 */
package com.esri.apps.browse.models.service.fetcher.remote

import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.legacyconcurrency.createCompletedListenableFuture
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters

/**
 * Pages through the portal items found by the query of [queryParamsProvider], making a browse
 * item of each.
 */
class PortalQueryParamsFetcher(
        private val portalProvider: Supplier<out Portal?>,
        val queryParamsProvider: BaseQueryParamsProvider,
        private val browseItemCreator: BrowseItemCreator<PortalItem>
) : Fetcher {

    /** The total number of items the query matches, known once a page has been fetched. */
    @Volatile var maxAvailableItems: Int? = null
        private set

    @Volatile private var started = false
    @Volatile private var nextQueryParameters: PortalQueryParameters? = null

    override fun fetchPage(): ListenableFuture<FetchResult> {
        val portal = portalProvider.get()
        val parameters = when {
            portal == null -> null
            // After the first page, null next parameters mean the results are used up, which falls
            // through to the empty last page below.
            started -> nextQueryParameters
            else -> queryParamsProvider.create(portal)
        }
        if (portal == null || parameters == null) {
            return createCompletedListenableFuture(FetchResult(emptyList(), true))
        }
        // Reached only with parameters in hand; if the provider gave none, started stays false and
        // the next call asks the provider again.
        started = true
        val (callable, future) = initListenableFuture<FetchResult>()
        portal.findItemsAsync(parameters).addCallback({ resultSet ->
            maxAvailableItems = resultSet?.totalResults
            nextQueryParameters = resultSet?.nextQueryParameters
            BackgroundBrowseItemCreatorHelper<PortalItem>()
                    .create(browseItemCreator, resultSet?.results ?: emptyList())
                    .addCallback({ browseItems ->
                        callable.set(FetchResult(browseItems ?: emptyList(), nextQueryParameters == null))
                        future.run()
                    }, { future.setException(it ?: IllegalStateException()) })
        }, { future.setException(it ?: IllegalStateException()) })
        return future
    }

    override fun refresh(): ListenableFuture<FetchResult> {
        reset()
        return fetchPage()
    }

    override fun reset() {
        started = false
        nextQueryParameters = null
        maxAvailableItems = null
    }
}
