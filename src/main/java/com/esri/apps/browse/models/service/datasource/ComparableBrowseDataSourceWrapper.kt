package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem

/** Gives the wrapped source's items in the order of [comparator]. */
class ComparableBrowseDataSourceWrapper(
        wrappedBrowseDataSource: BrowseDataSource,
        private val comparator: Comparator<BrowseItem>
) : BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun getBrowseItems(): List<BrowseItem> = super.getBrowseItems().sortedWith(comparator)
}
