/*
 * Base holder that sorts browse data sources into refresh lists by event and hands them, with a
 * shared title filter and search fetchers, to a BrowseViewInteractionHelper. Subclasses fill the
 * protected lists, then call applyToInteractionHelper, and implement collectDataSources to choose
 * which sources are returned. The resource provider is lazy, but it is forced during construction
 * because the sort manager and favorites source are built from it as properties initialize.
 * refreshFavoritesChangedSources refreshes every source registered for favorites changes and fires
 * one callback after they finish.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.models.service.datasource.TemporaryFavoritesBrowseDataSource
import com.esri.apps.browse.models.service.datasource.filter.TitleFilterPredicate
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.arcgisruntime.portal.Portal
import java.util.concurrent.atomic.AtomicInteger

abstract class BrowseDataSourceHolder(
    val portal: Portal?,
    protected val browseItemCache: BrowseItemCache,
    protected val browseViewInteractionHelper: BrowseViewInteractionHelper
) {

    /**
     * Taken from the companion's defaultPageSize, which starts at 20 and is read once per
     * instance.
     */
    protected val pageSize = defaultPageSize
    protected val dataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val downloadStartDataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val downloadStopDataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val localItemDeletedDataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val browseResumeDataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val searchTextChangeDataSources: MutableList<BrowseDataSource> = mutableListOf()
    protected val favoritesChangedDataSources: MutableList<BrowseDataSource> = mutableListOf()
    val resourceProvider: ResourceProvider by lazy { ResourceProviderFactory.create() }

    // filtering/sorting
    val sortManager = BrowseItemSortManager(resourceProvider)
    protected val titleFilterPredicate: TitleFilterPredicate = TitleFilterPredicate()
    protected val searchProviderFetchers: MutableSet<PortalQueryParamsFetcher> = hashSetOf()

    val favoritesDataSource: TemporaryFavoritesBrowseDataSource =
        TemporaryFavoritesBrowseDataSource(resourceProvider)
    protected var primaryDataSource: BrowseDataSource? = null
    protected var secondaryDataSource: BrowseDataSource? = null

    /**
     * Hands over the holder's own collection objects, so subclasses fill them before calling this
     * and the helper gets them populated.
     */
    fun applyToInteractionHelper() {
        browseViewInteractionHelper.run {
            setDataSourcesToRefreshOnDownloadStart(downloadStartDataSources)
            setDataSourcesToRefreshOnDownloadStop(downloadStopDataSources)
            setDataSourcesToRefreshOnLocalItemDeleted(localItemDeletedDataSources)
            setDataSourcesToRefreshOnBrowseResume(browseResumeDataSources)
            setDataSourcesToRefreshOnFavoritesChanged(favoritesChangedDataSources)
            setDataSourcesToRefreshOnSearchTextChange(searchTextChangeDataSources)
            setTitleFilterPredicate(this@BrowseDataSourceHolder.titleFilterPredicate)
            setSearchProviderFetchers(this@BrowseDataSourceHolder.searchProviderFetchers)
        }
    }

    fun refreshFavoritesChangedSources(onRefreshFinishedRunnable: Runnable) {
        // With no registered sources the callback runs at once. Otherwise every source gets the
        // same CountdownRunnable: with three sources the count goes 3, 2, 1, 0, and the callback
        // runs on the third completion.
        when {
            favoritesChangedDataSources.isEmpty() -> {
                onRefreshFinishedRunnable.run()
            }
            else -> {
                val countdown = AtomicInteger(favoritesChangedDataSources.size)
                val runnable = CountdownRunnable(countdown, onRefreshFinishedRunnable)
                favoritesChangedDataSources.forEach {
                    it.refresh(runnable)
                }
            }
        }
    }

    /**
     * Subclasses decide which of their sources are returned and in what order.
     */
    abstract fun collectDataSources(withFavoritesAtEnd: Boolean): List<BrowseDataSource>

    companion object {

        private var defaultPageSize = 20
    }
}
