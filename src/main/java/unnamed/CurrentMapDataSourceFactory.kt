/*
 * Builds the browse data source for the current map. A query-params provider fed by mapIdSupplier
 * drives a portal fetcher, and the fetcher's results become browse items through a creator that
 * uses downloadPathCreator and browseItemCache. The titled data source is then wrapped together
 * with the hasNetworkConnection predicate. Each createDataSource call builds a new chain, and no
 * state is kept between calls other than the injected collaborators.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.CurrentMapIdSupplier
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.PortalItemBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.PredicateBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.remote.BaseQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.CurrentMapQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.legacy.function.Supplier
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.R
import com.google.common.base.Function

class CurrentMapDataSourceFactory(
	private val resources: ResourceProvider,
	private val mapIdSupplier: CurrentMapIdSupplier,
	private val portalSupplier: Supplier<Portal>,
	private val downloadPathCreator: Function<BrowseItem, String>,
	private val browseItemCache: BrowseItemCache,
	private val hasNetworkConnection: () -> Boolean) {

	fun createDataSource(): BrowseDataSource {
		val queryParamsProvider = createQueryParamsProvider()
		val fetcher = createFetcher(queryParamsProvider)
		// The title is read from resources once, when the source is created, and passed on as a
		// plain String, so a source already built keeps the title it was given.
		val currentTitle = resources.getString(R.string.eaf_current)
		return PredicateBrowseDataSourceWrapper(BrowseDataSourceImpl(currentTitle, fetcher), hasNetworkConnection)
	}

	/**
	 * mapIdSupplier is handed over as a supplier rather than resolved to an id here, so this
	 * factory never reads the map id itself. The literal 1 is passed through unchanged.
	 */
	private fun createQueryParamsProvider(): BaseQueryParamsProvider = CurrentMapQueryParamsProvider(1, mapIdSupplier)

	private fun createFetcher(queryParamsProvider: BaseQueryParamsProvider): Fetcher {
		return PortalQueryParamsFetcher(portalSupplier, queryParamsProvider,
			PortalItemBrowseItemCreator(downloadPathCreator, browseItemCache))
	}
}
