/*
 * Builds the browse data sources for offline maps and registers them in the holder's event lists.
 * The constructor first makes a current-map composite from the current web map and from downloaded
 * and side-loaded packages narrowed to the current map package. It then makes a sorted composite
 * of local and downloading packages, a portal source and a search source, each filtered against
 * the current-map composite. All four sources are added to the lists before
 * applyToInteractionHelper runs, so that call sees the filled lists.
 */
package unnamed

import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.CurrentMapIdSupplier
import com.esri.apps.browse.factory.DownloadingMapPackageDataSourceFactory
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.filter.CurrentMobileMapPackageFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.DependentDataSourceFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.FilteredBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.local.LocalOfflineMapFetcher
import com.esri.apps.browse.models.service.fetcher.remote.SimplePortalProvider
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.R
import com.google.common.base.Function

class OfflineMapBrowseDataSourceConfiguration(
        portal: Portal?,
        browseItemCache: BrowseItemCache,
        browseViewInteractionHelper: BrowseViewInteractionHelper,
        mmpkDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
        getUserId: () -> String,
        mapPackagePath: String,
        sideLoadedMapPackagePaths: Collection<String>,
        onDeviceMapAreasPath: String,
        mapPackageDownloadPathCreator: Function<BrowseItem, String>,
        currentMapIdSupplier: CurrentMapIdSupplier,
        hasNetworkConnection: () -> Boolean)
    : BrowseDataSourceHolder(portal, browseItemCache, browseViewInteractionHelper) {

    private val portalSupplier: Supplier<Portal> = SimplePortalProvider(portal)

    /**
     * The lambda reads currentMapIdSupplier.currentMapId each time it is invoked, not once at
     * construction, so the filter can follow the map that is current at that moment.
     */
    private val currentMobileMapPackageFilterPredicate =
            CurrentMobileMapPackageFilterPredicate { currentMapIdSupplier.currentMapId }

    init {
        val currentWebMapDataSource = CurrentMapDataSourceFactory(
                resourceProvider,
                currentMapIdSupplier,
                portalSupplier,
                mapPackageDownloadPathCreator,
                browseItemCache,
                hasNetworkConnection
        ).createDataSource()

        val downloadedMapPackageDataSource = OfflineMapPackageDataSourceFactory(
                resourceProvider,
                mapPackagePath,
                browseItemCache
        ).createDataSource()

        val onDeviceDataSource = BrowseDataSourceImpl(
                resourceProvider.getString(R.string.eaf_on_device),
                LocalOfflineMapFetcher(onDeviceMapAreasPath, browseItemCache))

        // One data source per side-loaded path. An empty collection gives none, and the spreads
        // below then add no extra sources.
        val sideLoadedDataSources = sideLoadedMapPackagePaths
                .map<String, BrowseDataSource> { path -> SideLoadedMapDataSourceFactory(resourceProvider, path).createDataSource() }

        // Filtered copies go into the current-map composite, while the unfiltered
        // sideLoadedDataSources go into the sorted composite, so each path is fetched by two
        // different sources.
        val filteredSideLoadedSources = sideLoadedDataSources
                .map { dataSource -> CurrentMapPackageSource(dataSource, currentMobileMapPackageFilterPredicate).createFilteredDataSource() }

        // The composite takes the current web map source's title. The outer no-argument
        // wrapInFilter adds the title filter on top.
        val currentMapPackageDataSource = CompositeDataSourceFactory(
                currentWebMapDataSource.getTitle(),
                currentWebMapDataSource,
                CurrentMapPackageSource(
                        downloadedMapPackageDataSource,
                        currentMobileMapPackageFilterPredicate)
                        .createFilteredDataSource(),
                *filteredSideLoadedSources
                        .toTypedArray()).createCompositeDataSource().wrapInFilter()

        // Wrapping order matters: the current-map dependency filter is applied first, and the
        // title filter is the outermost wrapper. The downloading source and the on-device source
        // are only reachable through this composite.
        val composite = SortedCompositeDataSourceFactory(
                downloadedMapPackageDataSource.getTitle(),
                sortManager,
                downloadedMapPackageDataSource, *sideLoadedDataSources.toTypedArray(),
                DownloadingMapPackageDataSourceFactory(
                        portalSupplier,
                        mapPackageDownloadPathCreator,
                        browseItemCache,
                        mmpkDownloadService,
                        getUserId)
                        .create(),
                onDeviceDataSource
        ).createDataSource().wrapInFilter(currentMapPackageDataSource).wrapInFilter()

        // The portal source is wrapped like the composite: dependency filter inside, title filter
        // outside.
        val portalDataSource = PortalBrowseDataSourceFactory(
                resourceProvider,
                portalSupplier,
                mapPackageDownloadPathCreator,
                browseItemCache,
                sortManager,
                hasNetworkConnection)
                .createDataSource()
                .wrapInFilter(currentMapPackageDataSource)
                .wrapInFilter()

        // The search source gets only the dependency filter and no title filter.
        val searchDataSource = SearchDataSourceFactory(
                resourceProvider,
                portalSupplier,
                mapPackageDownloadPathCreator,
                browseItemCache,
                sortManager,
                searchProviderFetchers,
                hasNetworkConnection
        ).createDataSource().wrapInFilter(currentMapPackageDataSource)

        // This order is the order collectDataSources returns and the order the resume list
        // receives.
        val dataSources = listOf(
                currentMapPackageDataSource, composite, portalDataSource, searchDataSource)

        this.dataSources.addAll(dataSources)
        browseResumeDataSources.addAll(dataSources)
        // Only the composite gets download start, download stop and local deletion events, because
        // it holds the downloading and on-device sources.
        downloadStartDataSources.add(composite)
        downloadStopDataSources.add(composite)
        localItemDeletedDataSources.add(composite)
        searchTextChangeDataSources.add(searchDataSource)

        applyToInteractionHelper()
    }

    /**
     * The flag is ignored, so every call returns the same list built in init.
     */
    override fun collectDataSources(getPortalItemThumbnail: Boolean): List<BrowseDataSource> {
        return dataSources
    }

    /**
     * Filters this source by the holder's titleFilterPredicate.
     */
    private fun BrowseDataSource.wrapInFilter(): BrowseDataSource {
        return FilteredBrowseDataSourceWrapper(this, titleFilterPredicate)
    }

    /**
     * Makes this source's filtering depend on the given current-map composite through
     * DependentDataSourceFilterPredicate.
     */
    private fun BrowseDataSource.wrapInFilter(currentMapPackageDataSource: BrowseDataSource): BrowseDataSource {
        return FilteredBrowseDataSourceWrapper(
                this,
                DependentDataSourceFilterPredicate(currentMapPackageDataSource))
    }
}
