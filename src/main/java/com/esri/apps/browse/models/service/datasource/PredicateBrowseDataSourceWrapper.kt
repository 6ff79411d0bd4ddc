/*
 * Gates fetching and refreshing on a predicate checked at each call: when it is false, the
 * listener runs at once on the caller's thread and the wrapped source gets no request.
 */
package com.esri.apps.browse.models.service.datasource

/**
 * Returns false for canFetchMore and executes callbacks right away if predicate is false.
 */
internal class PredicateBrowseDataSourceWrapper(
    wrappedBrowseDataSource: BrowseDataSource,
    private val canMakeRequest: () -> Boolean
) : BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun fetchNextPage(fetchListener: Runnable) {
        if (!canMakeRequest()) {
            fetchListener.run()
        } else super.fetchNextPage(fetchListener)
    }

    override fun refresh(refreshListener: Runnable) {
        if (!canMakeRequest()) {
            refreshListener.run()
        } else super.refresh(refreshListener)
    }

    /**
     * Checks the predicate first, so the wrapped source is asked only while requests are allowed.
     */
    override fun canFetchMore(): Boolean {
        return canMakeRequest() && super.canFetchMore()
    }
}
