package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.service.fetcher.remote.GroupsFetcher

/**
 * Extended BrowseDataSourceWrapper for group feed pagination. Pagination is achieved here via number of groups instead
 * of items for groups.
 */
internal class GroupsDataSourceWrapper(browseDataSource: BrowseDataSource, private val groupsFetcher: GroupsFetcher)
    : BrowseDataSourceWrapper(browseDataSource) {

    /**
     * Raw size is the fetcher's count of fetched groups, so paging follows groups rather than
     * items.
     */
    override fun rawSize() = groupsFetcher.fetchedGroupsCount

}
