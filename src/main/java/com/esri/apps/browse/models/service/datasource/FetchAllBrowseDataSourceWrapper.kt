/*
 * Keeps requesting pages, each finished page starting the next, until the wrapped source can fetch
 * no more or has an error, then runs the listener once. Stopping on an error keeps a failing page
 * from being retried forever. Refresh then continues the same way.
 */
package com.esri.apps.browse.models.service.datasource

/** Fetches every page of the wrapped source before the listener runs. */
class FetchAllBrowseDataSourceWrapper(private val wrappedBrowseDataSource: BrowseDataSource) :
        BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun fetchNextPage(fetchListener: Runnable) {
        if (!wrappedBrowseDataSource.canFetchMore() || wrappedBrowseDataSource.error != null) {
            fetchListener.run()
            return
        }
        wrappedBrowseDataSource.fetchNextPage(Runnable { fetchNextPage(fetchListener) })
    }

    override fun refresh(refreshListener: Runnable) {
        wrappedBrowseDataSource.refresh(Runnable { fetchNextPage(refreshListener) })
    }
}
