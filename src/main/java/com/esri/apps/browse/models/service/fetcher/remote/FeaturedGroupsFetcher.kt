/*
 * Produces browse results from a portal's featured groups. fetchPage launches a coroutine that
 * gets the featured-group queries, either from cached portal info or by loading a fresh Portal. It
 * then searches for the matching groups, counts the supported map items in each, and completes the
 * future it returned. When exactly one group has items, that group's items are shown directly
 * through a PortalQueryParamsFetcher, which is kept for later pages. Otherwise each non-empty
 * group becomes a BrowseItem. reset clears both the cache and that delegate so the next fetch
 * starts over.
 */
package com.esri.apps.browse.models.service.fetcher.remote

import com.esri.apps.asalquartz.await
import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.core.logError
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalInfo
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeaturedGroupsFetcher(private val portalProvider: Supplier<Portal?>, private val browseItemCreator: BrowseItemCreator<PortalItem>) : Fetcher {
    // Caches the portal info; cleared by reset().
    private var cachedPortalInfo: PortalInfo? = null
    // This fetcher is used when only one featured group contains items
    private var itemsFetcher: PortalQueryParamsFetcher? = null

    init {
        // If the provider returns null here, the cache stays null and the first fetch loads the
        // portal itself.
        with(portalProvider.get()) { cachedPortalInfo = this?.portalInfo }
    }

    override fun fetchPage(): ListenableFuture<FetchResult> {
        if (itemsFetcher != null) {
            // Once a single-group delegate exists, every later page comes from it and group
            // discovery is skipped.
            return itemsFetcher!!.fetchPage()
        }
        val callable = ListenableFutureTask.Callable<FetchResult>()
        val fetchResultFuture: ListenableFutureTask<FetchResult> = ListenableFutureTask(callable)

        // The returned future completes only when some path sets the callable and calls run().
        // Each exit of fetchItemsAsync, and this catch, does both.
        GlobalScope.launch {
            try {
                fetchItemsAsync(callable, fetchResultFuture)
            } catch (t: Throwable) {
                logError("fetchItemsAsync failed!", t)
                // Any exception during discovery resolves the future with an empty list rather
                // than leaving it pending.
                callable.set(FetchResult(listOf(), true))
                fetchResultFuture.run()
            }
        }

        return fetchResultFuture
    }

    override fun refresh(): ListenableFuture<FetchResult> {
        // Resetting first drops the delegate and the cache, so the queries are re-read from a
        // freshly loaded portal.
        reset()
        return fetchPage()
    }

    override fun reset() {
        itemsFetcher =null
        cachedPortalInfo = null
    }


    private fun fetchGroupQueries(): ListenableFuture<List<String>> {
        val callable = ListenableFutureTask.Callable<List<String>>()
        val queriesFuture = ListenableFutureTask(callable)

        val ci = cachedPortalInfo
        if (ci != null) {
            callable.set(ci.featuredGroupsQueries)
            queriesFuture.run()
            return queriesFuture
        }

        val p = portalProvider.get()
        if (p == null) {
            callable.set(listOf<String>())
            queriesFuture.run()
            return queriesFuture
        }

        // Loads a separate Portal on the same URI with login not required, and leaves the
        // provider's instance untouched.
        val portal = Portal(p.uri, false)
        portal.addDoneLoadingListener {
            if (portal.loadStatus == LoadStatus.LOADED) {
                cachedPortalInfo = portal.portalInfo
                val portalInfo = portal.portalInfo!!
                callable.set(portalInfo.featuredGroupsQueries)
                queriesFuture.run()
            } else {
                // A failed load yields no queries, which fetchItemsAsync turns into an empty
                // result.
                callable.set(listOf<String>())
                queriesFuture.run()
            }
        }
        portal.loadAsync()
        return queriesFuture
    }


    private suspend fun fetchItemsAsync(callable: ListenableFutureTask.Callable<FetchResult>, fetchResultFuture: ListenableFutureTask<FetchResult>) {

        // Suspends until the queries future runs, whether immediately from the cache or after the
        // portal load callback.
        val queries = fetchGroupQueries().await()
        val p = portalProvider.get()
        if (p == null || queries.isEmpty()) {
            callable.set(FetchResult(listOf(), true))
            fetchResultFuture.run()
            return
        }

        val groups = mutableListOf<PortalGroup>()

        // Searches groups in batches of ten ORed queries. For example, 23 queries give three
        // searches of 10, 10 and 3, each shaped "(q1) OR (q2) OR …".
        queries.chunked(10).forEach { some ->
            val gq = some.joinToString(") OR (", "(", ")")
            val set = p.findGroupsAsync(PortalQueryParameters(gq)).await()
            groups.addAll(set.results)
        }

        // Keep only groups that contain items matching the supported maps filter, with their item count
        val nonEmptyGroups = linkedMapOf<PortalGroup, Int>()
        for (g in groups) {
            // Runs one item search per group, one after another. Only totalResults is used, to
            // learn whether the group has matching items and how many.
            val params = GroupsQueryParamsProvider(3, listOf(g.groupId))
            params.setSupportedMapsFilterEnabled(true)
            val queryResult = p.findItemsAsync(params.create(p)).await()
            val numResults = queryResult.totalResults
            if (numResults > 0) {
                nonEmptyGroups[g] = numResults
            }
        }

        // With groups A (0 items), B (5) and C (0), only B remains, so its items are listed
        // directly instead of a one-entry group list.
        if (nonEmptyGroups.size == 1) {
            val params = GroupsQueryParamsProvider(3, listOf(nonEmptyGroups.keys.first().groupId))
            params.setSupportedMapsFilterEnabled(true)
            itemsFetcher = PortalQueryParamsFetcher(portalProvider, params, browseItemCreator)
            val result = itemsFetcher!!.fetchPage()
            // The first callback passes the delegate's page through, and the second resolves with
            // an empty list.
            result.addCallback({
                callable.set(it)
                fetchResultFuture.run()
            }, {
                callable.set(FetchResult(listOf(), true))
                fetchResultFuture.run()
            })
        } else {
            // Also covers zero non-empty groups, which yields an empty list. Order follows the
            // search results, because the LinkedHashMap keeps insertion order.
            val r = nonEmptyGroups.map {
                val bi = BrowseItem(it.key.groupId, it.key.title)
                bi.createDate = it.key.created
                bi.description = it.key.groupDescription
                bi.snippet = it.key.snippet
                bi.modifyDate = it.key.modified
                bi.owner = it.key.owner
                // The payload keeps the group together with its matching-item count.
                bi.payload = PortalGroupPayload(it.key, it.value)
                bi.unsupportedJson = it.key.unsupportedJson
                BrowseItemThumbnailHelper.getInstance().loadThumbnail(it.key, bi, R.drawable.eaf_group_grey)
                bi
            }
            callable.set(FetchResult(r, true))
            fetchResultFuture.run()
        }
    }

}
