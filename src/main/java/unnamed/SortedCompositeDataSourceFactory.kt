/*
 * Merges several browse data sources under one title. The sources are combined, wrapped to fetch
 * all, and then paired with a sort comparator. The same comparator instance is also registered
 * with sortManager, so each createDataSource call adds a new comparator there.
 */
package unnamed

import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.models.service.datasource.ComparableBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.CompositeBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.FetchAllBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.datasource.SortComparator

class SortedCompositeDataSourceFactory(
    private val sourceTitle: String,
    private val sortManager: BrowseItemSortManager,
    private vararg val dataSources: BrowseDataSource) {

    fun createDataSource(): BrowseDataSource {
        val sortComparator = createSortComparator()
        sortManager.addSortComparators(sortComparator)
        return ComparableBrowseDataSourceWrapper(
            FetchAllBrowseDataSourceWrapper(CompositeBrowseDataSourceWrapper(sourceTitle, *dataSources)),
            sortComparator)
    }

    private fun createSortComparator(): SortComparator {
        return SortComparator()
    }
}
