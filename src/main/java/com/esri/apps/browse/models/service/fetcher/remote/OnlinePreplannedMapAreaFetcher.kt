/*
 * Loads the preplanned map areas of one portal map item as a single, always-final page of browse
 * items. The portal item and its offline map task exist only when a portal is given. Without them,
 * the area lookup yields null and the result is empty. `fetchPage` works in a global coroutine,
 * turning areas into browse items through a background creator helper, and it stops without
 * completing if the returned future was cancelled. `refresh` only queries again once a page has
 * been fetched since the last `reset`.
 */
package com.esri.apps.browse.models.service.fetcher.remote

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.PreplannedMapAreaPayload
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.BrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class OnlinePreplannedMapAreaFetcher(
  portal: Portal?,
  private val mapItemId: String,
  private val browseItemCreator: BrowseItemCreator<PreplannedMapAreaPayload>
) : Fetcher {
  private val mapPortalItem: PortalItem? = portal?.let { PortalItem(it, this.mapItemId) }

  private val task: OfflineMapTask? = this.mapPortalItem?.let { OfflineMapTask(it) }

  /**
   * Marks whether `fetchPage` has run since the last `reset`; `refresh` relies on it.
   */
  private val hasFetchedFirstPage = AtomicBoolean(false)

  override fun fetchPage(): ListenableFuture<FetchResult> {
    hasFetchedFirstPage.set(true)
    val (fetchCallable, fetchResultFuture) = initListenableFuture<FetchResult>()

    GlobalScope.launch {
      try {
        val preplannedAreasResults = fetchPreplannedAreas()

        // Cancellation is checked after each suspending step, so a cancelled future is never
        // completed or given an exception.
        if (fetchResultFuture.isCancelled) return@launch

        val fetchResult = createFetchResult(preplannedAreasResults)

        if (fetchResultFuture.isCancelled) return@launch

        fetchCallable.set(fetchResult)
        fetchResultFuture.run()
      } catch (e: Throwable) {
        if (fetchResultFuture.isCancelled) return@launch

        // Any failure, including one from the area query or from item creation, reaches the caller
        // as the future's exception.
        fetchResultFuture.setException(e)
      }
    }

    return fetchResultFuture
  }

  /**
   * Yields null when there is no task because no portal was given.
   */
  private suspend fun fetchPreplannedAreas() = task?.preplannedMapAreasAsync?.await()

  private suspend fun createFetchResult(preplannedAreasResults: List<PreplannedMapArea>?): FetchResult {
    return mapPortalItem?.let { safePortalItem ->
      if (preplannedAreasResults != null) {
        val creatorHelper = BackgroundBrowseItemCreatorHelper<PreplannedMapAreaPayload>()

        val inputs = preplannedAreasResults.map { preplannedMapArea ->
          PreplannedMapAreaPayload(safePortalItem, preplannedMapArea)
        }

        // Every area is paired with the same portal item and converted in the background, waiting
        // for all of them.
        val browseItems: List<BrowseItem> = creatorHelper.create(browseItemCreator, inputs).await()

        FetchResult(browseItems, true)
      } else
        FetchResult(emptyList(), true)
    } ?: FetchResult(emptyList(), true)
  }

  override fun refresh(): ListenableFuture<FetchResult> {
    return when {
      !hasFetchedFirstPage.get() -> {
        // Before any fetch, the future is run at once and nothing is queried.
        val fetchResultFuture = initListenableFuture<FetchResult>().second
        fetchResultFuture.run()
        fetchResultFuture
      }
      else -> fetchPage()
    }
  }

  override fun reset() {
    hasFetchedFirstPage.set(false)
  }
}
