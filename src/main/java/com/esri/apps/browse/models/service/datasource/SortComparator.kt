/*
 * Compares browse items by case-insensitive title or by modify date, depending on sortType. When
 * getSortOrderIfNull gives no answer, the compared values pass through applySortMultiplier.
 * Relevance returns 0 for every pair, so a stable sort such as sortedWith keeps the fetched order.
 */
package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemComparator

/**
 * Orders browse items by the sort type the [BrowseItemSortManager] sets. Relevance keeps the
 * fetched order.
 */
class SortComparator : BrowseItemComparator() {
    var sortType = BrowseItemSortManager.Type.RELEVANCE

    override fun compare(lhs: BrowseItem, rhs: BrowseItem): Int = when (sortType) {
        BrowseItemSortManager.Type.RELEVANCE -> 0
        BrowseItemSortManager.Type.TITLE -> getSortOrderIfNull(lhs.title, rhs.title)
                ?: applySortMultiplier(lhs.title.compareTo(rhs.title, ignoreCase = true))
        BrowseItemSortManager.Type.DATE -> getSortOrderIfNull(lhs.modifyDate, rhs.modifyDate)
                ?: applySortMultiplier(lhs.modifyDate.compareTo(rhs.modifyDate))
    }
}
