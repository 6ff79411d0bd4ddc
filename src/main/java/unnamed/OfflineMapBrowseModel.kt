/*
 * Builds the browse sections for one web map's offline areas and registers them with the inherited
 * data source list, sort manager and interaction helper. Two local fetchers read map areas from a
 * per-map folder: one is also given the current map id, and the other is not. Online preplanned
 * areas and downloading on-demand areas are merged into one composite section. Filter wrappers
 * make the on-device and online sections depend on the sources before them, and one shared
 * comparator sorts both. Every source is lazy and is first built in the init block.
 */
package unnamed

import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.CurrentMapIdSupplier
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.download.ondemand.DownloadingOnDemandMapAreaFetcher
import com.esri.apps.browse.download.ondemand.LocalMapAreaTitleRepository
import com.esri.apps.browse.download.preplanned.DownloadingPreplannedMapAreaFetcher
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.service.BrowseItemUpdateChecker
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.creator.LocalMapAreaBrowseItemCreator
import com.esri.apps.browse.models.service.creator.PreplannedMapAreaBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.ComparableBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.CompositeBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.SortComparator
import com.esri.apps.browse.models.service.datasource.filter.DependentDataSourceFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.FilteredBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.local.LocalMapAreaFetcher
import com.esri.apps.browse.models.service.fetcher.remote.OnlinePreplannedMapAreaFetcher
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.R

class OfflineMapBrowseModel(
        itemCache: BrowseItemCache,
        private val interactionHelper: BrowseViewInteractionHelper,
        preplannedMapAreaDownloadService: DownloadService<PreplannedMapAreaDownloadService.Request, PreplannedMapAreaDownloadService.Id>,
        onDemandMapAreaDownloadService: DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>,
        syncMapService: SyncMapService,
        createSyncInfo: (String, String) -> SyncInfo,
        localMapsPath: String,
        localMapAreaTitleRepository: LocalMapAreaTitleRepository,
        updateChecker: BrowseItemUpdateChecker,
        thumbnailHelper: BrowseItemThumbnailHelper,
        private val userIdProvider: () -> String,
        portal: Portal?,
        currentMapIdSupplier: CurrentMapIdSupplier,
        val webmapItemId: String
) : BrowseDataSourceHolder(portal, itemCache, interactionHelper) {

    /**
     * Stored so that the private createSyncInfo method can reach the two-argument function,
     * because methods cannot see constructor parameters.
     */
    private val createSyncInfoFunction: (String, String) -> SyncInfo = createSyncInfo

    /**
     * Folder for this web map's local areas, built from localMapsPath and webmapItemId and shared
     * by both local fetchers.
     */
    private val offlineMapPath: String by lazy { LocalOfflineMapPathBuilder(localMapsPath, webmapItemId).build() }

    private val currentMapDataSource: BrowseDataSource by lazy {
        // Set up like onDeviceDataSource, plus a lambda that reads
        // currentMapIdSupplier.currentMapId each time it runs. A change of current map is
        // therefore picked up without rebuilding this source.
        BrowseDataSourceImpl(resourceProvider.getString(R.string.eaf_current),
                LocalMapAreaFetcher(offlineMapPath,
                        LocalMapAreaBrowseItemCreator(itemCache, this::createSyncInfo, localMapAreaTitleRepository, webmapItemId),
                        syncMapService,
                        userIdProvider,
                        createSyncInfoFunction,
                        { currentMapIdSupplier.currentMapId }))
    }

    private val onDeviceDataSource: BrowseDataSource by lazy {
        // Each local source gets its own LocalMapAreaBrowseItemCreator. this::createSyncInfo fills
        // in the user id when it is called.
        BrowseDataSourceImpl(resourceProvider.getString(R.string.eaf_on_device),
                LocalMapAreaFetcher(offlineMapPath,
                        LocalMapAreaBrowseItemCreator(itemCache, this::createSyncInfo, localMapAreaTitleRepository, webmapItemId),
                        syncMapService,
                        userIdProvider,
                        createSyncInfoFunction))
    }

    private val onDeviceWithoutCurrentDataSource: BrowseDataSource by lazy {
        // On-device areas filtered by a predicate built from the current-map source, so this
        // section depends on that source.
        FilteredBrowseDataSourceWrapper(onDeviceDataSource, DependentDataSourceFilterPredicate(currentMapDataSource))
    }

    private val sortedOnDeviceWithoutCurrentDataSource: BrowseDataSource by lazy {
        ComparableBrowseDataSourceWrapper(onDeviceWithoutCurrentDataSource, sortComparator)
    }

    /**
     * One instance is shared by both sorted wrappers and registered with sortManager. It is
     * declared below the lazy wrappers that use it. This works only because those wrappers are
     * first read in init, which runs after this initializer.
     */
    private val sortComparator = SortComparator()

    private val preplannedMapAreaBrowseItemCreator = PreplannedMapAreaBrowseItemCreator(itemCache, thumbnailHelper, localMapsPath)
            .apply {
                // Set before the creator is passed to the online fetcher below.
                isAppSupportsScheduledUpdates = true
                browseItemUpdateChecker = updateChecker
            }

    /**
     * The portal passed here may be null. The fetcher is wrapped together with the preplanned
     * download service and the user id provider.
     */
    private val downloadingPreplannedMapAreaFetcher = DownloadingPreplannedMapAreaFetcher(
            OnlinePreplannedMapAreaFetcher(portal, webmapItemId, preplannedMapAreaBrowseItemCreator),
            preplannedMapAreaDownloadService,
            userIdProvider);

    private val downloadingOnDemandMapAreaFetcher = DownloadingOnDemandMapAreaFetcher(onDemandMapAreaDownloadService, userIdProvider, webmapItemId)

    private val onlineDataSource: BrowseDataSource by lazy {
        // Preplanned and on-demand downloading entries form one section under a localized title;
        // the child titles are fixed strings.
        CompositeBrowseDataSourceWrapper(resourceProvider.getString(R.string.preplanned_map_areas_data_source_title),
                BrowseDataSourceImpl("Preplanned Map Areas", downloadingPreplannedMapAreaFetcher),
                BrowseDataSourceImpl("Downloading On Demand Map Areas", downloadingOnDemandMapAreaFetcher))
    }

    private val notOnDeviceDataSource: BrowseDataSource by lazy {
        // Filtered against the unsorted, unfiltered on-device source rather than against the
        // section shown without the current map.
        FilteredBrowseDataSourceWrapper(onlineDataSource, DependentDataSourceFilterPredicate(onDeviceDataSource))
    }

    private val sortedNotOnDeviceDataSource: BrowseDataSource by lazy {
        ComparableBrowseDataSourceWrapper(notOnDeviceDataSource, sortComparator);
    }

    /**
     * Must stay below every property initializer, because reading the lazy sources here builds
     * them and they use sortComparator and the fetchers above. Sources are added in the order
     * current, on device, not on device.
     */
    init {
        dataSources.addAll(listOf(currentMapDataSource, sortedOnDeviceWithoutCurrentDataSource, sortedNotOnDeviceDataSource))
        configureInteractionHelper()
    }

    /**
     * Ignores forceRefresh and returns the list filled in init.
     */
    override fun collectDataSources(forceRefresh: Boolean): List<BrowseDataSource> = dataSources

    private fun configureInteractionHelper() {
        sortManager.addSortComparators(sortComparator)
        // The same list is handed over for browse resume, download start, download stop and local
        // deletion.
        interactionHelper.setDataSourcesToRefreshOnBrowseResume(dataSources)
        interactionHelper.dataSourcesToRefreshOnDownloadStart = dataSources
        interactionHelper.dataSourcesToRefreshOnDownloadStop = dataSources
        interactionHelper.dataSourcesToRefreshOnLocalItemDeleted = dataSources
    }

    /**
     * Adapts the two-argument function to the one-argument form the item creators take, reading
     * the user id on every call.
     */
    private fun createSyncInfo(mapAreaItemId: String): SyncInfo {
        return createSyncInfoFunction(userIdProvider(), mapAreaItemId)
    }

}
