/*
 * Wraps a data source so that it reports a size of zero and returns a new empty item list on each
 * call.
 */
package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem

import java.util.ArrayList

internal class HiddenBrowseDataSource(wrappedBrowseDataSource: BrowseDataSource) :
        BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun size() = 0

    override fun getBrowseItems(): List<BrowseItem> {
        return ArrayList()
    }

}
