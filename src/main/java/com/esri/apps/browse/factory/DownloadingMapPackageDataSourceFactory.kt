/*
 * Each fetch runs in a coroutine and returns its future at once. The coroutine picks the current
 * user's active download ids, asks the portal for those items, and seeds each item's download info
 * from the progress known now. It then attaches a monitor that keeps that info current until the
 * download ends. The whole list comes back as one page.
 */
package com.esri.apps.browse.factory

import com.esri.apps.browse.download.BrowseItemDownloadMonitor
import com.esri.apps.browse.download.mmpk.MmpkDownloadServiceMonitorDelegate
import com.esri.apps.browse.download.mmpk.createDownloadInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.FetchResult
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.remote.ItemIdsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.legacyconcurrency.await
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import com.google.common.base.Function
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Creates the data source of the map packages the current user is downloading, each with its
 * download progress.
 */
class DownloadingMapPackageDataSourceFactory(
        private val portalSupplier: Supplier<out Portal?>,
        private val mapPackageDownloadPathCreator: Function<BrowseItem, String>,
        private val browseItemCache: BrowseItemCache,
        private val downloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
        private val getUserId: () -> String?
) {
    fun create(): BrowseDataSource = BrowseDataSourceImpl(null, DownloadingMapPackageFetcher())

    private inner class DownloadingMapPackageFetcher : Fetcher {
        override fun fetchPage(): ListenableFuture<FetchResult> {
            val (callable, future) = initListenableFuture<FetchResult>()
            GlobalScope.launch {
                try {
                    val userId = getUserId()
                    // Keeps only ids whose user id equals the current one: with downloads for
                    // users u1 and u2 and u1 signed in, only u1's items are looked up, and a null
                    // user matches only ids with a null user.
                    val ids = downloadService.activeDownloads.filter { it.userId == userId }
                    // With no matching downloads the portal is not queried and the page is empty.
                    val browseItems = if (ids.isEmpty()) emptyList() else PortalQueryParamsFetcher(
                            portalSupplier,
                            ItemIdsQueryParamsProvider(ids.map { it.itemId }),
                            PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache)
                    ).fetchPage().await().browseItems
                    browseItems.forEach { browseItem ->
                        val id = PortalItemDownloadService.id(userId, browseItem.itemId)
                        // With no progress known yet the item gets no info now; the attached
                        // monitor sets it once start or progress events arrive.
                        downloadService.getDownloadProgress(id)?.let {
                            browseItem.downloadInfo = PortalItemDownloadService.createDownloadInfo(id, it)
                        }
                        BrowseItemDownloadMonitor(browseItem, MmpkDownloadServiceMonitorDelegate(getUserId, browseItem))
                                .attachToDownloadService(downloadService)
                    }
                    // Marked as the last page, since every matching download comes in this single
                    // fetch.
                    callable.set(FetchResult(browseItems, true))
                    future.run()
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }
            return future
        }

        override fun refresh() = fetchPage()

        // No paging state is kept, so there is nothing to reset.
        override fun reset() {}
    }
}
