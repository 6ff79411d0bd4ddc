/*
 * Reports raw size as the number of groups fetched so far, counted in whole pages of twenty,
 * rather than items.
 */
package com.esri.apps.browse.models.service.datasource

internal class SharedMapDataSourceWrapper(private val sharedMapsDataSource: SharedMapsDataSource) :
        BrowseDataSourceWrapper(sharedMapsDataSource) {

    override fun rawSize() = sharedMapsDataSource.fetchedGroupsCount

}
