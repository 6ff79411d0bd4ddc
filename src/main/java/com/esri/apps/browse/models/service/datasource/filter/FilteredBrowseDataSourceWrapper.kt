/*
 * Narrows the wrapped source to the items the predicate accepts, filtering again on every read. A
 * predicate whose answer changes therefore takes effect on the next read.
 */
package com.esri.apps.browse.models.service.datasource.filter

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceWrapper

/** Shows only the wrapped source's items that [predicate] accepts. */
class FilteredBrowseDataSourceWrapper(
        wrappedBrowseDataSource: BrowseDataSource,
        private val predicate: (BrowseItem) -> Boolean
) : BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun getBrowseItems(): List<BrowseItem> = super.getBrowseItems().filter(predicate)

    override fun contains(browseItem: BrowseItem) = super.contains(browseItem) && predicate(browseItem)

    /**
     * Counts the filtered list, while rawSize still gives the wrapped source's unfiltered count.
     */
    override fun size() = browseItems.size
}
