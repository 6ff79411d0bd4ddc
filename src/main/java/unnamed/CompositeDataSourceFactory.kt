/*
 * Builds a composite browse data source from one title and any number of sources. Each call makes
 * a new wrapper over the same sources.
 */
package unnamed

import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.CompositeBrowseDataSourceWrapper

class CompositeDataSourceFactory(
        private val title: String,
        private vararg val dataSources: BrowseDataSource
) {
    fun createCompositeDataSource(): BrowseDataSource {
        return CompositeBrowseDataSourceWrapper(title, *dataSources)
    }
}
