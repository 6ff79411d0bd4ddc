/*
 * Builds the online search browse data source. A search query-params provider with the
 * supported-maps filter switched on feeds a portal fetcher that turns items into browse items, and
 * the titled source is wrapped with the hasNetworkConnection predicate. Each call registers its
 * provider with sortManager and adds its fetcher to the shared searchFetchers set. Repeated calls
 * therefore grow both, and any holder of that set can reach every search fetcher made.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.models.service.datasource.PredicateBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.SearchQueryParamsProvider
import com.esri.apps.legacy.function.Supplier
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.R
import com.google.common.base.Function

class SearchDataSourceFactory(
		private val resources: ResourceProvider,
		private val portalSupplier: Supplier<Portal>,
		private val downloadPathCreator: Function<BrowseItem, String>,
		private val browseItemCache: BrowseItemCache,
		private val sortManager: BrowseItemSortManager,
		private val searchFetchers: MutableSet<PortalQueryParamsFetcher>,
		private val hasNetworkConnection: () -> Boolean) {
	
	fun createDataSource(): BrowseDataSource {
		val queryParamsProvider = createSearchQueryParamsProvider()
		queryParamsProvider.setSupportedMapsFilterEnabled(true)
		sortManager.addPortalQueryParamsProvider(queryParamsProvider)
		val fetcher = createFetcher(queryParamsProvider)
		val arcgisOnline = resources.getString(R.string.eaf_arcgis_online)
		// The title nests one resource inside another: the ArcGIS Online name is formatted into
		// the results-from template.
		val onlineSearchTitle = resources.getString(R.string.eaf_results_from_org, arcgisOnline)
		return PredicateBrowseDataSourceWrapper(BrowseDataSourceImpl(onlineSearchTitle, fetcher), hasNetworkConnection)
	}

	/**
	 * The literals 3 and false are passed through unchanged.
	 */
	private fun createSearchQueryParamsProvider(): SearchQueryParamsProvider = SearchQueryParamsProvider(3, false)

	private fun createFetcher(queryParamsProvider: SearchQueryParamsProvider): Fetcher =
			PortalQueryParamsFetcher(portalSupplier, queryParamsProvider, PortalItemBrowseItemCreator(downloadPathCreator, browseItemCache))
					.also { searchFetchers.add(it) }
}
