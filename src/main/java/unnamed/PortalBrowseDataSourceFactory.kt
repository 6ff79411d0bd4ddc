/*
 * Chooses and builds the portal browse data source. When the current portal's host matches a
 * configured host name, it builds a guest source over one configured group; otherwise it builds a
 * featured-groups source titled with the organization's name. Both paths use downloadPathCreator
 * and browseItemCache to create items, and both wrap the result with the hasNetworkConnection
 * predicate.
 */
package unnamed

import android.net.Uri

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.models.service.datasource.PredicateBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.remote.BaseQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.FeaturedGroupsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.GroupsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.legacy.function.Supplier
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.R
import com.google.common.base.Function

class PortalBrowseDataSourceFactory(
		private val resources: ResourceProvider,
		private val portalSupplier: Supplier<Portal>,
		private val downloadPathCreator: Function<BrowseItem, String>,
		private val browseItemCache: BrowseItemCache,
		private val sortManager: BrowseItemSortManager,
		private val hasNetworkConnection: () -> Boolean) {

	fun createDataSource(): BrowseDataSource {
		val portal = portalSupplier.get()
		val portalInfo = portal?.uri
		// A missing portal, a null uri or a uri with no host all give a null host. Because the
		// comparison uses ==, such a case selects the featured source unless the host-name
		// resource is also null.
		val host = if (portalInfo != null) Uri.parse(portalInfo).host else null
		return if (host == resources.getString(R.string.arcgis_host_name)) {
			createGuestDataSource()
		} else {
			createFeaturedDataSource()
		}
	}

	private fun createGroupsQueryParamsProvider(): BaseQueryParamsProvider {
		// The group list holds exactly one id, read from resources. The literal 3 is passed
		// through unchanged.
		return GroupsQueryParamsProvider(3, listOf(resources.getString(R.string.explorer_guest_browse_group_id)))
	}

	private fun createFetcher(queryParamsProvider: BaseQueryParamsProvider): Fetcher {
		return PortalQueryParamsFetcher(portalSupplier, queryParamsProvider,
			PortalItemBrowseItemCreator(downloadPathCreator, browseItemCache))
	}

	private fun createGuestDataSource(): BrowseDataSource {
		val queryParamsProvider = createGroupsQueryParamsProvider()
		// The filter is enabled before the provider is handed to sortManager and the fetcher, so
		// both receive it already switched on. Each guest build adds one more provider
		// registration.
		queryParamsProvider.setSupportedMapsFilterEnabled(true)
		sortManager.addPortalQueryParamsProvider(queryParamsProvider)
		val fetcher = createFetcher(queryParamsProvider)
		val exploreBrowseTitle = resources.getString(R.string.explorer_browse_guest_group_title)
		return PredicateBrowseDataSourceWrapper(BrowseDataSourceImpl(exploreBrowseTitle, fetcher), hasNetworkConnection)
	}

	private fun createFeaturedDataSource(): BrowseDataSource {
		// The lambda calls portalSupplier each time it is invoked, so the fetcher gets the portal
		// at fetch time. The title below, by contrast, is fixed from the portal read now.
		val fetcher = FeaturedGroupsFetcher(Supplier<Portal?> { portalSupplier.get() },
			PortalItemBrowseItemCreator(downloadPathCreator, browseItemCache))
		val featuredDataSetTitle: String
		val portal = portalSupplier.get()
		val portalInfo = portal?.portalInfo
		val orgName = portalInfo?.organizationName
		// If the organization name is present and non-empty, the title is the format string filled
		// with that name. A null or empty name, or a null formatted result, gives the plain
		// featured-maps title.
		if (orgName != null && !orgName.isEmpty()) {
			featuredDataSetTitle = resources.getString(R.string.explorer_featured_by_format, orgName)
				?: resources.getString(R.string.explorer_featured_maps)
		} else {
			featuredDataSetTitle = resources.getString(R.string.explorer_featured_maps)
		}
		return PredicateBrowseDataSourceWrapper(BrowseDataSourceImpl(featuredDataSetTitle, fetcher), hasNetworkConnection)
	}
}
