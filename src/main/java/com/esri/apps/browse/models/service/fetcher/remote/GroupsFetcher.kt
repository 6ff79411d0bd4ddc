/*
 * Builds pages of browse items for the groups of a portal user, covering `groupsPerPage` groups
 * per page and querying each group's item count on its portal. For every group on a page, a query
 * runs through the shared parameter provider; the page completes only after every query has
 * reported back, successfully or not. Pages advance through one atomic page index, so `fetchPage`
 * steps forward one page per call and `reset` starts again from the first. `refresh` resets and
 * then chains pages recursively until the last one, returning everything in a single result.
 */
package com.esri.apps.browse.models.service.fetcher.remote

import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.ListenableFutureTask
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryResultSet
import com.esri.arcgisruntime.portal.PortalUser
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class GroupsFetcher(
  private val portalUser: PortalUser?,
  private val groupsMapCountQueryParameter: GroupsQueryParamsProvider,
  private val groupsPerPage: Int = GROUP_PER_PAGE
) :
  Fetcher {
  /**
   * Counts completed pages; it advances only after all of a page's count queries have finished.
   */
  private val fetchedGroupPageIndex = AtomicInteger(0)

  /**
   * Derived from pages rather than items, so it can pass the real group count, e.g. 3 pages × 20 =
   * 60 with 45 groups.
   */
  val fetchedGroupsCount: Int
    get() = fetchedGroupPageIndex.get() * groupsPerPage

  override fun fetchPage(): ListenableFuture<FetchResult> {
    return fetchGroups()
  }

  override fun refresh(): ListenableFuture<FetchResult> {
    reset()
    val fetchCallable = ListenableFutureTask.Callable<FetchResult>()
    val fetchResultFuture = ListenableFutureTask(fetchCallable)

    val accumulatedResults = emptyList<BrowseItem>().toMutableList()
    refreshGroups(accumulatedResults, fetchResultFuture, fetchCallable)
    return fetchResultFuture
  }

  /**
   * Fetches one page at a time and calls itself again from the callback until a page reports it is
   * the last, appending every page to the same list.
   */
  private fun refreshGroups(
    accumulatedResults: MutableList<BrowseItem>,
    fetchResultFuture: ListenableFutureTask<FetchResult>,
    fetchCallable: ListenableFutureTask.Callable<FetchResult>) {
    val fetchTask = fetchGroups()
    // Completes the refresh with everything gathered so far
    val onDone = {
      fetchCallable.set(FetchResult(accumulatedResults, true))
      fetchResultFuture.run()
    }
    fetchTask
      .addCallback(
        {
          // A null or failed page ends the refresh early, still delivering the groups gathered so
          // far, flagged as the last page.
          if (it != null) {
            accumulatedResults.addAll(it.browseItems)
            if (!it.isLastPage) {
              refreshGroups(accumulatedResults, fetchResultFuture, fetchCallable)
            } else {
              onDone()
            }
          } else {
            onDone()
          }
        },
        { onDone() }
      )
  }

  override fun reset() {
    fetchedGroupPageIndex.set(0)
  }

  private fun fetchGroups(): ListenableFuture<FetchResult> {
    val fetchCallable = ListenableFutureTask.Callable<FetchResult>()
    val fetchResultFuture = ListenableFutureTask(fetchCallable)

    val accumulatedResults = emptyList<BrowseItem>().toMutableList()
    // With 20 per page and 45 groups, the starts are 0, 20 and 40; the third page covers only
    // min(20, 45 - 40) = 5 groups.
    val startGroup = fetchedGroupPageIndex.get() * groupsPerPage
    if (portalUser != null && startGroup < portalUser.groups.size) {
      // Counts the queries still outstanding for this page, so the last callback to arrive is the
      // one that completes it.
      val remainingToFetchCount = AtomicInteger(min(groupsPerPage, portalUser.groups.size - startGroup))
      val endGroup = startGroup + remainingToFetchCount.get()

      // Completes the page once every group of it has reported its map count
      val onDone = {
        if (remainingToFetchCount.decrementAndGet() == 0) {
          fetchedGroupPageIndex.incrementAndGet()
          // The page is marked last once the derived count reaches the group count, e.g. after
          // page 3 with 45 groups.
          fetchCallable.set(FetchResult(accumulatedResults, fetchedGroupsCount >= portalUser.groups.size))
          fetchResultFuture.run()
        }
      }

      (startGroup until endGroup).forEach { index ->
        val portalGroup = portalUser.groups[index]
        val portal = portalUser.portal
        val groupId = portalGroup.groupId
        val countFetchTask = fetchMapCount(portal, groupId)
        countFetchTask.addCallback(
          {
            // Groups whose query finds no items are left out, so a page can hold fewer than
            // `groupsPerPage` items, or none at all.
            if (it != null && it.totalResults > 0) {
              // Callbacks from several queries append to the same list, so additions are
              // serialised.
              synchronized(accumulatedResults) {
                accumulatedResults.add(createBrowseItem(portalGroup, it.totalResults))
              }
            }
            // Failed queries also count down, so one failing group skips that group instead of
            // stalling the page.
            onDone()
          },
          { onDone() }
        )
      }
    } else {
      // No user, or a start past the end, completes at once with an empty last page.
      fetchCallable.set(FetchResult(accumulatedResults, true))
      fetchResultFuture.run()
    }

    return fetchResultFuture
  }

  private fun fetchMapCount(portal: Portal, groupId: String): ListenableFuture<PortalQueryResultSet<PortalItem>> {
    // The id is set on the shared provider right before the parameters are built, so each query is
    // created from this single group.
    groupsMapCountQueryParameter.setGroupIds(listOf(groupId))
    val portalQueryParams = groupsMapCountQueryParameter.create(portal)
    return portal.findItemsAsync(portalQueryParams)
  }

  private fun createBrowseItem(portalGroup: PortalGroup, noOfMaps: Int): BrowseItem {
    val browseItem = BrowseItem(portalGroup.groupId, portalGroup.title)
    browseItem.createDate = portalGroup.created
    browseItem.description = portalGroup.groupDescription
    browseItem.snippet = portalGroup.snippet
    browseItem.modifyDate = portalGroup.modified
    browseItem.owner = portalGroup.owner

    browseItem.payload = PortalGroupPayload(portalGroup, noOfMaps)

    browseItem.unsupportedJson = portalGroup.unsupportedJson
    // Uses a grey group drawable while the thumbnail loads.
    BrowseItemThumbnailHelper.getInstance().loadThumbnail(portalGroup, browseItem, R.drawable.eaf_group_grey)
    return browseItem
  }

  companion object {
    const val GROUP_PER_PAGE = 20
  }
}
