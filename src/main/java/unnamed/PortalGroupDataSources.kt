/*
 * Builds the browse sources for one portal group: a hidden composite of local map packages,
 * in-progress downloads and on-device map areas, then the group's portal items inside the shared
 * title filter. Both sources refresh on download start and stop, local deletion and browse resume.
 * None are registered for search text or favorites changes, so refreshFavoritesChangedSources
 * calls its callback immediately. Reading the group's items also updates the visibility of the
 * toolbar search tool.
 */
package unnamed

import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.factory.DownloadingMapPackageDataSourceFactory
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.OfflineMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.CompositeBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.HiddenBrowseDataSource
import com.esri.apps.browse.models.service.datasource.filter.FilteredBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.local.LocalMapPackageFetcher
import com.esri.apps.browse.models.service.fetcher.local.LocalOfflineMapFetcher
import com.esri.apps.browse.models.service.fetcher.remote.GroupsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.SimplePortalProvider
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.explorer.R
import com.google.common.base.Function
import com.google.common.collect.Lists

class PortalGroupDataSources(
    private val mPortalGroup: PortalGroup,
    browseItemCache: BrowseItemCache,
    private val mapPackageDownloadPathCreator: Function<BrowseItem, String>,
    private val mmpkDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
    private val getUserId: () -> String?,
    private val mapPackagePath: String,
    private val onDeviceMapAreasPath: String,
    browseViewInteractionHelper: BrowseViewInteractionHelper
) : BrowseDataSourceHolder(mPortalGroup.portal, browseItemCache, browseViewInteractionHelper) {

    /**
     * Runs after the base class has built the resource provider, sort manager and filter that
     * setUpDataSources uses. setUpDataSources must run first so the lists are filled before
     * applyToInteractionHelper passes them on.
     */
    init {
        setUpDataSources()
        applyToInteractionHelper()
    }

    /**
     * Ignores withFavoritesAtEnd and returns the two sources from setUpDataSources, with the
     * hidden local composite first.
     */
    override fun collectDataSources(withFavoritesAtEnd: Boolean): List<BrowseDataSource> =
        dataSources

    private fun setUpDataSources() {
        val onDeviceSource: BrowseDataSource = createOnDeviceDataSource(
            mapPackagePath
        )
        val onDeviceAreasSource: BrowseDataSource = createOnDeviceAreasDataSource()
        val downloadingSource: BrowseDataSource = createDownloadingDataSource()
        // Local stuff (on device, downloading, on device areas), kept hidden
        val onDeviceDownloadingDataSource: BrowseDataSource =
            CompositeBrowseDataSourceWrapper(
                "", onDeviceSource, downloadingSource, onDeviceAreasSource
            )
        // The local composite is wrapped as hidden, yet it is still added to every refresh list
        // below.
        dataSources.add(HiddenBrowseDataSource(onDeviceDownloadingDataSource))
        val portalGroupDataSource = object : BrowseDataSourceWrapper(
            createPortalGroupDataSource(mPortalGroup)
        ) {
            // The count comes from this wrapper, inside the outer title filter. With 11 items the
            // tool is hidden and with 12 it is shown; if no menu item matches the id, nothing
            // changes.
            override fun getBrowseItems(): List<BrowseItem> {
                val browseItems: List<BrowseItem> = super.getBrowseItems()
                // The search tool is only shown once the group has at least 12 items
                val searchMenuItemViewModel: MenuItemViewModel? =
                    browseViewInteractionHelper.browseViewModel.toolbar.menuItems
                        .firstOrNull { menuItemViewModel ->
                            menuItemViewModel != null && menuItemViewModel.itemId == R.id.eaf_browse_search_tool_menu_item
                        }
                searchMenuItemViewModel?.setVisible(browseItems.size >= 12)
                return browseItems
            }
        }
        dataSources.add(
            FilteredBrowseDataSourceWrapper(
                portalGroupDataSource, titleFilterPredicate
            )
        )
        // Must follow both adds, because addAll copies only the elements present at this point.
        downloadStartDataSources.addAll(dataSources)
        downloadStopDataSources.addAll(dataSources)
        localItemDeletedDataSources.addAll(dataSources)
        browseResumeDataSources.addAll(dataSources)
    }

    /**
     * Lists map packages fetched from packagePath and turns each into a browse item through the
     * shared cache.
     */
    private fun createOnDeviceDataSource(packagePath: String): BrowseDataSource =
        BrowseDataSourceImpl(
            resourceProvider.getString(R.string.explorer_on_device),
            LocalMapPackageFetcher(
                packagePath,
                OfflineMapPackageBrowseItemCreator(browseItemCache)
            )
        )

    /**
     * Lists offline map areas fetched from onDeviceMapAreasPath, using the same item cache.
     */
    private fun createOnDeviceAreasDataSource(): BrowseDataSource = BrowseDataSourceImpl(
        resourceProvider.getString(R.string.eaf_on_device),
        LocalOfflineMapFetcher(
            onDeviceMapAreasPath,
            browseItemCache
        )
    )

    /**
     * Builds the source of map packages being downloaded, tied to the portal, the download service
     * and the current user id.
     */
    private fun createDownloadingDataSource(): BrowseDataSource =
        DownloadingMapPackageDataSourceFactory(
            SimplePortalProvider(portal),
            mapPackageDownloadPathCreator,
            browseItemCache,
            mmpkDownloadService,
            getUserId
        ).create()

    /**
     * Queries the portal for items in this single group with the supported-maps filter on. The
     * provider is registered with the sort manager so that sort choices apply to this query, and
     * results become browse items through the package download path creator.
     */
    private fun createPortalGroupDataSource(portalGroup: PortalGroup): BrowseDataSource {
        val providerDataProvider: GroupsQueryParamsProvider =
            GroupsQueryParamsProvider(
                3,
                Lists.newArrayList(portalGroup.getGroupId())
            )
        providerDataProvider.setSupportedMapsFilterEnabled(true)
        sortManager.addPortalQueryParamsProvider(providerDataProvider)
        val fetcher: Fetcher = PortalQueryParamsFetcher(
            SimplePortalProvider(mPortalGroup.portal),
            providerDataProvider,
            PortalItemBrowseItemCreator(
                mapPackageDownloadPathCreator, browseItemCache
            )
        )
        return BrowseDataSourceImpl("", fetcher)
    }
}
