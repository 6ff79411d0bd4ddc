/*
 * Builds the browse tree for a portal-backed session. It combines on-device map packages,
 * side-loaded packages, offline map areas, downloads in progress and portal queries into one
 * ordered list of data sources held by the inherited BrowseDataSourceHolder. The constructor's
 * init block builds the whole graph once. Leaf sources are built first, then merged into
 * composites, then chained through FilteredBrowseDataSourceWrapper steps whose predicates refer to
 * other sources. Each top-level source is then registered in the holder's event lists, and the
 * finished graph is handed to the interaction helper.
 */
package unnamed

import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.CurrentMapIdSupplier
import com.esri.apps.browse.factory.DownloadingMapPackageDataSourceFactory
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.OfflineMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.creator.OnlineWebMapBrowseItemCreator
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.creator.SideLoadedMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.ComparableBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.CompositeBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.FetchAllBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.FixedSizeBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.MutatorBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.PredicateBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.SortComparator
import com.esri.apps.browse.models.service.datasource.filter.CurrentMobileMapPackageFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.DependentDataSourceFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.FilteredBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.local.LocalMapPackageFetcher
import com.esri.apps.browse.models.service.fetcher.local.LocalOfflineMapFetcher
import com.esri.apps.browse.models.service.fetcher.local.MultiDirectoryLocalMapPackageFetcher
import com.esri.apps.browse.models.service.fetcher.remote.CurrentMapQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.FavoritesQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.FeaturedItemsGroupFetcher
import com.esri.apps.browse.models.service.fetcher.remote.GroupsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.GroupsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.SearchQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.SimplePortalProvider
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.legacy.utils.StringUtils
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.explorer.R
import com.google.common.base.Function
import com.google.common.collect.Lists

class PortalBrowseDataSourceManager(portal: Portal?,
                                    browseItemCache: BrowseItemCache,
                                    browseViewInteractionHelper: BrowseViewInteractionHelper,
                                    private val mmpkDownloadService: DownloadService<PortalItemDownloadService.Request,
                                            PortalItemDownloadService.Id>,
                                    private val getUserId: () -> String,
                                    private val mapPackagePath: String,
                                    private val getSideLoadedMapPackagePaths: () -> Collection<String>,
                                    private val onDeviceMapAreasPath: String,
                                    private var mapPackageDownloadPathCreator: Function<BrowseItem, String>,
                                    private val currentMapIdSupplier: CurrentMapIdSupplier,
                                    private val hasNetworkConnection: () -> Boolean) : BrowseDataSourceHolder(
        portal,
        browseItemCache,
        browseViewInteractionHelper) {
    /**
     * Declared above the init block on purpose: Kotlin runs property initializers and init blocks
     * in source order, so moving these below init would leave them null when initDataSources reads
     * them. Each lambda reads the supplier again on every call, so the filter follows the current
     * map as it changes.
     */
    private val currentMapFilterPredicate = CurrentMobileMapPackageFilterPredicate { currentMapIdSupplier.currentMapId }
    private val parentWebmapFilterPredicate = CurrentMobileMapPackageFilterPredicate { currentMapIdSupplier.parentWebmapItemId }

    /**
     * The order matters: applyToInteractionHelper runs after initDataSources has filled
     * dataSources, primaryDataSource and secondaryDataSource.
     */
    init {
        initDataSources()
        applyToInteractionHelper()
    }

    /**
     * An empty organization name is turned into null, so it takes the same fallback as a missing
     * portal or portalInfo. For example, orgName "" or a null portal gives the plain featured-maps
     * string, while a non-empty name is passed to the featured-by format.
     */
    private fun getFeaturedMapsTitle(): String = portal?.portalInfo
            ?.let { portalInfo -> portalInfo.organizationName?.let { it.ifEmpty { null } } }
            ?.let { orgName ->
                resourceProvider.getString(
                        R.string.explorer_featured_by_format,
                        orgName)
            }
            ?: resourceProvider.getString(R.string.explorer_featured_maps)

    /**
     * Joins the portal's two featured-content queries. With home query "A" and group query "B" the
     * result is "(A) OR (B)". With only "B" it is "B", and with only "A" it is "A". A null portal,
     * or both values empty, gives an empty string.
     */
    private fun getFeaturedItemsQuery(): String {
        val portalInfo = portal?.portalInfo

        var query = ""

        if (portalInfo != null) {
            query = portalInfo.homePageFeaturedContentGroupQuery ?: ""
            val groupQuery = portalInfo.featuredItemsGroupQuery

            if (StringUtils.isNotEmpty(groupQuery)) {
                if (StringUtils.isNotEmpty(query)) {
                    query = String.format("(%s) OR (%s)", query, groupQuery)
                } else {
                    query = groupQuery
                }
            }
        }

        return query
    }

    /**
     * Returns a fresh copy of dataSources without the primary source (when isPrimary) or without
     * the secondary source, so the holder's own list is never changed. Only the first matching
     * entry is removed. Here primary is the shared-with-me composite and secondary is the groups
     * source.
     */
    override fun collectDataSources(isPrimary: Boolean): List<BrowseDataSource> {
        val result = Lists.newArrayList(dataSources)
        if (isPrimary) {
            result.remove(primaryDataSource)
        } else {
            result.remove(secondaryDataSource)
        }
        return result
    }

    private fun initDataSources() {
        // leaf data sources
        val onDevice = createOnDeviceDataSource(mapPackagePath)
        val onDeviceOffline = createOfflineDataSource()
        val onDeviceSideLoaded = createSideLoadedDataSource()
        val inProgress = createDownloadingDataSource()
        // This local shadows the inherited favoritesDataSource. The composite merges the inherited
        // one (this.favoritesDataSource) with the portal favorites query under the same favorites
        // title.
        val favoritesDataSource = resourceProvider.getString(R.string.eaf_favorites)
                .let { title ->
                    CompositeBrowseDataSourceWrapper(
                            title,
                            this.favoritesDataSource,
                            createFavoritesDataSource()
                    )
                }
        val currentMapDataSource = createCurrentMapDataSource()
        val myMapsDataSource = createMyMapsDataSource()
        val featured = createFeaturedDataSource()
        val orgSearch = createSearchDataSource(true)
        val webSearch = createSearchDataSource(false)

        // composite data sources
        val currentMapFilterDataSource = FilteredBrowseDataSourceWrapper(onDevice,
                currentMapFilterPredicate)
        val currentMapFilterSideLoadedDataSource = FilteredBrowseDataSourceWrapper(onDeviceSideLoaded,
                currentMapFilterPredicate)
        val parentWebmapFilterDataSource = FilteredBrowseDataSourceWrapper(onDeviceOffline,
                parentWebmapFilterPredicate)

        // The current group shows the online current map first, then the three filtered local
        // matches.
        val current = resourceProvider.getString(R.string.eaf_current)
                .let {
                    CompositeBrowseDataSourceWrapper(it,
                            currentMapDataSource,
                            currentMapFilterDataSource,
                            currentMapFilterSideLoadedDataSource,
                            parentWebmapFilterDataSource)
                }

        // The side-loaded source is used twice: unfiltered in this composite and filtered under
        // current. The composite reuses the title of the plain on-device source.
        val onDeviceDataSource = onDevice.title
                .let {
                    CompositeBrowseDataSourceWrapper(it,
                            onDevice,
                            inProgress,
                            onDeviceSideLoaded,
                            onDeviceOffline)
                }

        val sortComparator = SortComparator()

        // The merged on-device list is wrapped to fetch everything and then sorted by
        // sortComparator. That comparator is registered with sortManager just below, so sort
        // changes reach it.
        val sortedOnDevice = onDeviceDataSource
                .let {
                    FetchAllBrowseDataSourceWrapper(it)
                }
                .let {
                    ComparableBrowseDataSourceWrapper(it, sortComparator)
                }

        sortManager.addSortComparators(sortComparator)

        // sub-tree data sources
        val onDeviceContentDataSource = sortedOnDevice
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(current))
                }

        val favoritesContentDataSource = favoritesDataSource
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(onDevice))
                }
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(current))
                }

        val myMapsContent = myMapsDataSource
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(favoritesContentDataSource))
                }
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(current))
                }

        // Featured content goes through the same two dependent filters as my maps, and is then
        // capped with FixedSizeBrowseDataSourceWrapper at the holder's pageSize.
        val featuredMapsContentDataSource = featured
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(favoritesContentDataSource))
                }
                .let {
                    FilteredBrowseDataSourceWrapper(it,
                            DependentDataSourceFilterPredicate(current))
                }
                .let {
                    FixedSizeBrowseDataSourceWrapper(it, pageSize)
                }

        // top-level data sources
        dataSources.let {
            it.add(FilteredBrowseDataSourceWrapper(current,
                    titleFilterPredicate))
            it.add(FilteredBrowseDataSourceWrapper(onDeviceContentDataSource,
                    titleFilterPredicate))
            it.add(FilteredBrowseDataSourceWrapper(favoritesContentDataSource,
                    titleFilterPredicate))
            it.add(FilteredBrowseDataSourceWrapper(myMapsContent,
                    titleFilterPredicate))
        }

        // Builds one group source per group of the signed-in user, each title-filtered. A null
        // portal, user or group list gives a composite with no children rather than a failure.
        val sharedWithMeDataSource = (portal?.user?.groups ?: emptyList())
                .map { group ->
                    createGroupDataSource(group)
                            .let { FilteredBrowseDataSourceWrapper(it, titleFilterPredicate) }
                }
                .let {
                    resourceProvider.getString(R.string.eaf_shared_with_me)
                            .let { title ->
                                CompositeBrowseDataSourceWrapper(title, *it.toTypedArray())
                            }
                }

        this.dataSources.add(sharedWithMeDataSource)
        // Marked as primary, so collectDataSources(true) returns every top-level source except
        // this one.
        this.primaryDataSource = sharedWithMeDataSource

        val groupsComparator = SortComparator()

        // The groups list is title-filtered first and then sorted, with its own comparator
        // registered with sortManager.
        val groupsDataSource = createGroupsDataSource()
                .let { FilteredBrowseDataSourceWrapper(it, titleFilterPredicate) }
                .let { ComparableBrowseDataSourceWrapper(it, groupsComparator) }

        this.dataSources.add(groupsDataSource)
        this.secondaryDataSource = groupsDataSource

        sortManager.addSortComparators(groupsComparator)

        // Final top-level order is: current, on-device, favorites, my maps, shared with me,
        // groups, featured, org search, web search.
        this.dataSources.add(featuredMapsContentDataSource
                .let { FilteredBrowseDataSourceWrapper(it, titleFilterPredicate) })

        this.dataSources.add(orgSearch)
        this.dataSources.add(webSearch)

        // The download-start, download-stop, local-item-deleted and browse-resume lists receive
        // every top-level source. Only the two search sources react to search text changes, and
        // only favorites content reacts to favorites changes.
        downloadStartDataSources.addAll(dataSources)
        downloadStopDataSources.addAll(dataSources)
        localItemDeletedDataSources.addAll(dataSources)
        browseResumeDataSources.addAll(dataSources)

        searchTextChangeDataSources.add(orgSearch)
        searchTextChangeDataSources.add(webSearch)

        favoritesChangedDataSources.add(favoritesContentDataSource)
    }

    /**
     * The chain runs from query provider to fetcher to data source. A network check then gates it,
     * and finally every fetched item is marked as a favorite. The provider is registered with
     * sortManager, so the portal query follows the chosen sort.
     */
    private fun createFavoritesDataSource(): BrowseDataSource {
        return FavoritesQueryParamsProvider(3)
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { sortManager.addPortalQueryParamsProvider(it) }
                .let {
                    PortalQueryParamsFetcher(
                            SimplePortalProvider(portal), it,
                            PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache))
                }
                .let {
                    BrowseDataSourceImpl(resourceProvider.getString(R.string.eaf_favorites), it)
                }
                .let {
                    PredicateBrowseDataSourceWrapper(it, hasNetworkConnection)
                }
                .let {
                    MutatorBrowseDataSourceWrapper(it, FavoriteMarker)
                }
    }

    /**
     * The parameter shadows the property of the same name, and the only call passes that property.
     */
    private fun createOnDeviceDataSource(mapPackagePath: String): BrowseDataSource {
        val fetcher = LocalMapPackageFetcher(mapPackagePath,
                OfflineMapPackageBrowseItemCreator(browseItemCache))
        return BrowseDataSourceImpl(resourceProvider.getString(R.string.explorer_on_device), fetcher)
    }

    private fun createSideLoadedDataSource(): BrowseDataSource {
        // The path function itself is handed to the fetcher rather than a list taken from it at
        // construction time.
        val fetcher = MultiDirectoryLocalMapPackageFetcher(getSideLoadedMapPackagePaths,
                SideLoadedMapPackageBrowseItemCreator())
        return BrowseDataSourceImpl(resourceProvider.getString(R.string.explorer_on_device), fetcher)
    }

    private fun createOfflineDataSource(): BrowseDataSource {
        val fetcher = LocalOfflineMapFetcher(
                onDeviceMapAreasPath,
                browseItemCache)
        // Offline map areas are read from onDeviceMapAreasPath and use a different title resource
        // than the two map package sources.
        return BrowseDataSourceImpl(resourceProvider.getString(R.string.eaf_on_device), fetcher)
    }

    /**
     * The in-progress source is produced by the factory from the download service, the user id
     * function and the same download path creator as the portal item creators.
     */
    private fun createDownloadingDataSource(): BrowseDataSource {
        return DownloadingMapPackageDataSourceFactory(
                SimplePortalProvider(portal),
                mapPackageDownloadPathCreator,
                browseItemCache,
                mmpkDownloadService,
                getUserId)
                .create()
    }

    /**
     * Unlike the favorites source, my maps has no FavoriteMarker step. It is otherwise built the
     * same way and gated by hasNetworkConnection.
     */
    private fun createMyMapsDataSource(): BrowseDataSource {

        val portalQueryParamsProvider = OwnerQueryParamsProvider(3)
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { sortManager.addPortalQueryParamsProvider(it) }

        val fetcher = PortalQueryParamsFetcher(
                SimplePortalProvider(portal), portalQueryParamsProvider,
                PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache))

        return BrowseDataSourceImpl(resourceProvider.getString(R.string.eaf_my_maps), fetcher)
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }

    /**
     * Each group gets its own query provider holding just that group id, and each provider is
     * registered with sortManager. The source takes the portal group's title.
     */
    private fun createGroupDataSource(group: PortalGroup): BrowseDataSource {

        val portalQueryParamsProvider = GroupsQueryParamsProvider(3, Lists.newArrayList(group.groupId))
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { sortManager.addPortalQueryParamsProvider(it) }

        val fetcher = PortalQueryParamsFetcher(
                SimplePortalProvider(portal), portalQueryParamsProvider,
                PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache))

        return (BrowseDataSourceImpl(group.title, fetcher))
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }

    /**
     * The query provider starts with no group ids. The featured query from getFeaturedItemsQuery,
     * possibly empty, is handed to FeaturedItemsGroupFetcher.
     */
    private fun createFeaturedDataSource(): BrowseDataSource {
        val portalQueryParamsProvider = GroupsQueryParamsProvider(3, emptyList())
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { sortManager.addPortalQueryParamsProvider(it) }

        val title = getFeaturedMapsTitle()

        val featuredItemsQuery = getFeaturedItemsQuery()

        val fetcher = FeaturedItemsGroupFetcher(
                SimplePortalProvider(portal), portalQueryParamsProvider,
                featuredItemsQuery,
                PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache))

        return BrowseDataSourceImpl(title, fetcher)
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }

    /**
     * Applied by MutatorBrowseDataSourceWrapper to items from the portal favorites source. It sets
     * isFavorite on each one, and the !! means a null item throws NullPointerException.
     */
    private object FavoriteMarker : Consumer<BrowseItem> {
        override fun accept(browseItem: BrowseItem?) {
            markAsFavorite(browseItem)
        }

        private fun markAsFavorite(browseItem: BrowseItem?) {
            browseItem!!.isFavorite = true
        }
    }

    /**
     * Builds the organization search or the public search, selected by forOrganization. The
     * fetcher is added to searchProviderFetchers as well as being wrapped into a source.
     */
    private fun createSearchDataSource(forOrganization: Boolean): BrowseDataSource {

        val searchQueryParamsProvider = SearchQueryParamsProvider(3, forOrganization)
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { sortManager.addPortalQueryParamsProvider(it) }

        val fetcher = PortalQueryParamsFetcher(
                SimplePortalProvider(portal), searchQueryParamsProvider,
                PortalItemBrowseItemCreator(mapPackageDownloadPathCreator, browseItemCache))

        searchProviderFetchers.add(fetcher)

        // A null portal gives the plain results title. An organization search with no organization
        // name also falls through to it. A non-organization search with a portal always uses the
        // ArcGIS Online label inside the results-from format.
        val title = portal?.let {
            if (forOrganization) {
                it.portalInfo?.organizationName?.let { orgName ->
                    resourceProvider.getString(R.string.eaf_results_from_org, orgName)
                }
            } else {
                resourceProvider.getString(
                        R.string.eaf_results_from_org,
                        resourceProvider.getString(R.string.eaf_arcgis_online))
            }
        } ?: resourceProvider.getString(R.string.eaf_results)

        return (BrowseDataSourceImpl(title, fetcher))
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }

    /**
     * This provider is not registered with sortManager, unlike the other portal query providers.
     * The groups source is sorted only by the groupsComparator applied in initDataSources. The
     * user is null when the portal or its user is missing.
     */
    private fun createGroupsDataSource(): BrowseDataSource {
        val user = portal?.user

        val portalQueryParamsProvider = GroupsQueryParamsProvider(3, emptyList())
                .also { it.setSupportedMapsFilterEnabled(true) }
                .also { it.setLimit(1) }

        return (BrowseDataSourceImpl(
                resourceProvider.getString(R.string.eaf_groups),
                GroupsFetcher(user, portalQueryParamsProvider, 20)))
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }

    /**
     * Queries the portal for the current map through the supplier and builds web map items. Its
     * provider is also not registered with sortManager, and the source is given no title of its
     * own.
     */
    private fun createCurrentMapDataSource(): BrowseDataSource {
        val portalQueryParamsProvider = CurrentMapQueryParamsProvider(1,
                currentMapIdSupplier)
        val fetcher = PortalQueryParamsFetcher(
                SimplePortalProvider(portal),
                portalQueryParamsProvider,
                OnlineWebMapBrowseItemCreator(browseItemCache))
        return BrowseDataSourceImpl("", fetcher)
                .let { PredicateBrowseDataSourceWrapper(it, hasNetworkConnection) }
    }
}
