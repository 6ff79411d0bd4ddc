/*
 * Holds one sort type and order and pushes them onto every registered portal query parameter
 * provider and SortComparator. Each target is given the current settings as soon as it is
 * registered. sortBy stores new settings and reapplies them to all registered targets, so every
 * query and comparator stays in step.
 */
package com.esri.apps.browse.models.service.datasource

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.service.fetcher.remote.BaseQueryParamsProvider
import com.esri.arcgisruntime.portal.PortalQueryParameters

/**
 * Applies one sort choice to every registered portal query and local comparator.
 */
class BrowseItemSortManager(@Suppress("unused") resourceProvider: ResourceProvider) {

    enum class Type { RELEVANCE, TITLE, DATE }

    enum class Order { ASCENDING, DESCENDING }

    var currentSortType = Type.RELEVANCE
        private set
    var currentSortOrder = Order.ASCENDING
        private set

    private val queryParamsProviders = mutableListOf<BaseQueryParamsProvider>()
    private val sortComparators = mutableListOf<SortComparator>()

    /**
     * Applied at once, so a provider added after a sortBy call still gets that choice.
     */
    fun addPortalQueryParamsProvider(provider: BaseQueryParamsProvider) {
        queryParamsProviders += provider
        apply(provider)
    }

    fun addSortComparators(vararg comparators: SortComparator) {
        comparators.forEach {
            sortComparators += it
            apply(it)
        }
    }

    fun sortBy(type: Type, order: Order) {
        currentSortType = type
        currentSortOrder = order
        queryParamsProviders.forEach { apply(it) }
        sortComparators.forEach { apply(it) }
    }

    private fun apply(provider: BaseQueryParamsProvider) {
        // Relevance leaves the sort field null; title and date map to the portal fields title and
        // modified.
        provider.sortField = when (currentSortType) {
            Type.RELEVANCE -> null
            Type.TITLE -> "title"
            Type.DATE -> "modified"
        }
        provider.sortOrder = if (currentSortOrder == Order.ASCENDING)
            PortalQueryParameters.SortOrder.ASCENDING else PortalQueryParameters.SortOrder.DESCENDING
    }

    /**
     * The comparator takes a boolean, so DESCENDING becomes setSortAscending(false).
     */
    private fun apply(comparator: SortComparator) {
        comparator.sortType = currentSortType
        comparator.setSortAscending(currentSortOrder == Order.ASCENDING)
    }
}
