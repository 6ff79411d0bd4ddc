/*
 * Builds a filtered browse data source from a local map package source and a current-map-package
 * predicate. Each call to createFilteredDataSource returns a new wrapper over the same two
 * objects.
 */
package unnamed

import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.filter.CurrentMobileMapPackageFilterPredicate
import com.esri.apps.browse.models.service.datasource.filter.FilteredBrowseDataSourceWrapper

class CurrentMapPackageSource(
        private val localMapPackageDataSource: BrowseDataSource,
        private val currentMobileMapPackageFilterPredicate: CurrentMobileMapPackageFilterPredicate
) {
    fun createFilteredDataSource(): BrowseDataSource = FilteredBrowseDataSourceWrapper(localMapPackageDataSource, currentMobileMapPackageFilterPredicate)
}
