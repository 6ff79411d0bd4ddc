/*
 * Builds an on-device browse data source over the map packages at sideLoadedMapPackagePath. Its
 * title is the same on-device string that the offline package source uses.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.service.creator.SideLoadedMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.fetcher.Fetcher
import com.esri.apps.browse.models.service.fetcher.local.LocalMapPackageFetcher
import com.esri.explorer.R

class SideLoadedMapDataSourceFactory(
		private val resources: ResourceProvider,
		private val sideLoadedMapPackagePath: String) {

	fun createDataSource(): BrowseDataSource {
		val title = resources.getString(R.string.explorer_on_device)
		return BrowseDataSourceImpl(title, createFetcher())
	}

	private fun createFetcher(): Fetcher {
		// Unlike the offline package factory, this item creator takes no cache, and each fetcher
		// gets a new creator.
		return LocalMapPackageFetcher(sideLoadedMapPackagePath, SideLoadedMapPackageBrowseItemCreator())
	}
}
