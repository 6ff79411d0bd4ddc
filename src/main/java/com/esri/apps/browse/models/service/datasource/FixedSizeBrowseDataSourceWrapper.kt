package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem

/** Shows at most [maxSize] items of the wrapped source and fetches no more once it has them. */
class FixedSizeBrowseDataSourceWrapper(
    wrappedBrowseDataSource: BrowseDataSource,
    private val maxSize: Int
) : BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun getBrowseItems(): List<BrowseItem> = super.getBrowseItems().take(maxSize)
    override fun size() = minOf(super.size(), maxSize)
    override fun canFetchMore() = super.size() < maxSize && super.canFetchMore()
    override fun contains(browseItem: BrowseItem) = getBrowseItems().contains(browseItem)
}
