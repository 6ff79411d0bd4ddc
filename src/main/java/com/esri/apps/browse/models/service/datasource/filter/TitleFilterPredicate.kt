package com.esri.apps.browse.models.service.datasource.filter

import com.esri.apps.browse.models.data.BrowseItem

/** Accepts items whose title contains [titleQuery], ignoring case; a blank query accepts all. */
class TitleFilterPredicate : (BrowseItem) -> Boolean {
    @Volatile var titleQuery: String? = null

    override fun invoke(browseItem: BrowseItem): Boolean {
        val query = titleQuery
        return query.isNullOrBlank() || browseItem.title?.contains(query, ignoreCase = true) == true
    }
}
