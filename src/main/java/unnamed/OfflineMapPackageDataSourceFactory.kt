/*
 * Builds the on-device browse data source over the map packages at mapPackagePath. A creator
 * backed by browseItemCache turns each package into a browse item.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.OfflineMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.local.LocalMapPackageFetcher
import com.esri.explorer.R

class OfflineMapPackageDataSourceFactory(
	private val resources: ResourceProvider,
	private val mapPackagePath: String,
	private val browseItemCache: BrowseItemCache) {

	/**
	 * Unlike the portal-backed factories, this factory does not wrap the source with a network
	 * predicate.
	 */
	fun createDataSource(): BrowseDataSource {
		val title = resources.getString(R.string.explorer_on_device)
		return BrowseDataSourceImpl(title, createFetcher())
	}

	private fun createFetcher(): Fetcher =
		LocalMapPackageFetcher(mapPackagePath, OfflineMapPackageBrowseItemCreator(browseItemCache))
}
