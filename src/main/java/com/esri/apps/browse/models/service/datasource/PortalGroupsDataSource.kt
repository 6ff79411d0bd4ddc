/*
 * Bundles a portal group and its query fetcher with the data source it wraps, and overrides
 * nothing.
 */
package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.arcgisruntime.portal.PortalGroup

internal class PortalGroupsDataSource(
    val portalGroup: PortalGroup,
    val fetcher: PortalQueryParamsFetcher,
    groupsDataSource: BrowseDataSource
) : BrowseDataSourceWrapper(groupsDataSource)
