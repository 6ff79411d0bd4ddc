package com.esri.apps.browse.models.service.datasource.filter

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.service.datasource.BrowseDataSource

/** Accepts only items that [dependentDataSource] does not already show. */
class DependentDataSourceFilterPredicate(private val dependentDataSource: BrowseDataSource) : (BrowseItem) -> Boolean {
    override fun invoke(browseItem: BrowseItem) = !dependentDataSource.contains(browseItem)
}
