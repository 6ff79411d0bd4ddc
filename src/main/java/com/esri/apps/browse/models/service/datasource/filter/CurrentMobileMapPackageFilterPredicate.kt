package com.esri.apps.browse.models.service.datasource.filter

import com.esri.apps.browse.models.data.BrowseItem

/** Accepts only the item whose id is the current map id, ignoring case. */
class CurrentMobileMapPackageFilterPredicate(private val currentMapId: () -> String?) : (BrowseItem) -> Boolean {
    override fun invoke(browseItem: BrowseItem) =
            currentMapId()?.equals(browseItem.itemId, ignoreCase = true) == true
}
