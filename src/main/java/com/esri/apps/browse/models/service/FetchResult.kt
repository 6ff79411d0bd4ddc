package com.esri.apps.browse.models.service

import com.esri.apps.browse.models.data.BrowseItem

/** One page of fetched browse items; [isLastPage] tells whether more can be fetched. */
data class FetchResult(val browseItems: List<BrowseItem>, val isLastPage: Boolean)
