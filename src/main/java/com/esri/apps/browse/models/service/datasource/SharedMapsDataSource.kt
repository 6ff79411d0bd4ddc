package com.esri.apps.browse.models.service.datasource

import androidx.databinding.Observable

import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.data.PortalGroupPayload
import com.esri.apps.browse.models.service.creator.BrowseItemThumbnailHelper
import com.esri.apps.browse.models.service.creator.OnlineWebMapBrowseItemCreator
import com.esri.apps.browse.models.service.fetcher.remote.GroupsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.browse.models.service.fetcher.remote.SimplePortalProvider
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalUser
import com.google.common.collect.Lists

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * This data source operates by getting the groups of the portal user and delegating
 * each group to a PortalGroupsDataSource for fetching data.
 */
internal class SharedMapsDataSource(portalUser: PortalUser?,
                                    private val title: String,
                                    private val browseItemSortManager: BrowseItemSortManager,
                                    private val browseItemCache: BrowseItemCache,
                                    private val showGroups: () -> Boolean,
                                    private val hasNetworkConnection: () -> Boolean) : BrowseDataSource {

    /**
     * Each page fetches up to this many groups at the same time.
     */
    private val groupsPerPage = 20
    private val fetchedGroupPageIndex = AtomicInteger(0)
    private var scope = CoroutineScope(Dispatchers.IO)
    private val stopped = AtomicBoolean(false)
    private val typeKeywords = "Collector"
    private val groupsDataSources = arrayListOf<PortalGroupsDataSource>()
    private var browseItems = LinkedHashSet<BrowseItem>()

    init {
        portalUser?.run {
            groups?.forEach {
                groupsDataSources.add(createGroupsDataSource(it))
            }
        }
    }

    private fun createGroupsDataSource(portalGroup: PortalGroup): PortalGroupsDataSource {
        val queryParamsProvider = GroupsQueryParamsProvider(1, Lists.newArrayList(portalGroup.groupId))
            .apply {
                isSupportedMapsFilterEnabled = true
                setTypeKeyword(typeKeywords)
            }
        // Registered with the sort manager so sorting also applies to this group's query.
        browseItemSortManager.addPortalQueryParamsProvider(queryParamsProvider)
        val fetcher = PortalQueryParamsFetcher(SimplePortalProvider(portalGroup.portal), queryParamsProvider,
                OnlineWebMapBrowseItemCreator(browseItemCache))
        return PortalGroupsDataSource(
                portalGroup,
                fetcher,
            BrowseDataSourceImpl(portalGroup.title, fetcher)
        )
    }

    /**
     * Can exceed the group count: with 25 groups, two completed pages give 40.
     */
    val fetchedGroupsCount: Int
        get() = fetchedGroupPageIndex.get() * groupsPerPage


    override fun getBrowseItems(): List<BrowseItem> {
        // Replaced on each call, so contains() and size() reflect the last call; callers get a
        // copy.
        browseItems = if (showGroups()) groupsBrowseItems else flatListBrowseItems
        return ArrayList(browseItems)
    }

    /**
     * A request can be made if this feed is not stopped and at least one of its groups data sources can fetch more.
     *
     * @return The value showing if more items can be fetched
     */
    override fun canFetchMore(): Boolean {
        if (stopped.get()) {
            return false
        }
        for (portalGroupDataSource in groupsDataSources) {
            if (portalGroupDataSource.canFetchMore()) {
                return true
            }
        }
        return false
    }

    /**
     * Change callbacks are ignored, so observers are never notified by this source.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {

    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {

    }

    /**
     * @return true if the specified item is part of this data source and false otherwise
     */
    override fun contains(browseItem: BrowseItem) = browseItems.contains(browseItem)

    /**
     * @return the number of items this data source contains
     */
    override fun size() = browseItems.size


    override fun getTitle() = title

    /**
     * Reports the first non-null error among the groups; null when there is none.
     */
    override fun getError() = groupsDataSources.map { it.error }.firstOrNull { it != null }


    override fun fetchNextPage(fetchListener: Runnable) {
        // Once stopped, the listener is never run; reset() does not clear this flag.
        if (stopped.get()) {
            return
        }
        // Cancels the page still in flight before fetchGroupPage starts a new scope.
        if (scope.isActive) {
            scope.cancel()
        }
        fetchGroupPage(fetchListener)
    }

    override fun refresh(refreshListener: Runnable) {
        // With no groups there is nothing to reset or fetch.
        if (groupsDataSources.isEmpty()) {
            refreshListener.run()
            return
        }
        reset()
        refreshGroups(refreshListener)
    }

    /**
     * Recursively fetches groups until all groups have been fetched
     *
     * @param refreshListener The callback when all groups have been fetched
     */
    private fun refreshGroups(refreshListener: Runnable) {
        fetchGroupPage(Runnable {
            // Repeats until pages cover every group; going offline ends early with partial
            // results.
            if (hasNetworkConnection() && fetchedGroupsCount < groupsDataSources.size) {
                refreshGroups(refreshListener)
            } else {
                refreshListener.run()
            }
        })
    }

    /**
     * Fetches each group of the current page of groups. Once all of them have been fetched then the fetchListener
     * is executed.
     *
     * @param fetchListener The callback when groups have finished fetching
     */
    private fun fetchGroupPage(fetchListener: Runnable) {
        // A new scope is needed because a cancelled scope cannot run new coroutines.
        scope = CoroutineScope(Dispatchers.IO)
        val groupStartIndex = fetchedGroupPageIndex.get() * groupsPerPage
        // Past the last group the page index is not advanced.
        if (groupStartIndex >= groupsDataSources.size) {
            fetchListener.run()
            return
        }

        // With 45 groups, the third page starts at 40 and takes min(20, 5) = 5 groups.
        val groupDataSourcePageSize = Math.min(groupsPerPage, groupsDataSources.size - groupStartIndex)
        // The last group to finish runs the listener.
        val groupDataSourceRequestCount = AtomicInteger(groupDataSourcePageSize)
        for (i in groupStartIndex until groupStartIndex + groupDataSourceRequestCount.get()) {
            val portalGroupDataSource = groupsDataSources[i]
            scope.launch {
                fetchGroup(portalGroupDataSource) {
                    // Each group counts down once it stops fetching; if it stopped while more
                    // remained (offline), the page index is kept so the same page is fetched again.
                    if (portalGroupDataSource.canFetchMore()) {
                        if (groupDataSourceRequestCount.decrementAndGet() == 0) {
                            fetchListener.run()
                        }
                    } else {
                        if (groupDataSourceRequestCount.decrementAndGet() == 0) {
                            fetchedGroupPageIndex.incrementAndGet()
                            fetchListener.run()
                        }
                    }
                }
            }
        }
    }

    /**
     * The browse item set for showing one item per group that has maps available.
     */
    private val groupsBrowseItems: LinkedHashSet<BrowseItem>
        get() {
            val browseItems = LinkedHashSet<BrowseItem>()
            for (portalGroupDataSource in groupsDataSources) {
                // Groups whose item count is unknown or zero get no entry.
                portalGroupDataSource.fetcher.maxAvailableItems?.takeIf { it > 0 }?.let { maxItems ->
                    browseItems.add(createGroupBrowseItem(
                            portalGroupDataSource.portalGroup,
                            maxItems))
                }
            }
            return browseItems
        }

    /**
     * Fetches pages of this group's data source while more can be fetched. Calls onFetch once, after the last page.
     *
     * @param portalGroupDataSource The data source for this group
     * @param onFetch               The callback after this group has stopped fetching
     */
    private fun fetchGroup(portalGroupDataSource: PortalGroupsDataSource, onFetch: () -> Unit) {
        portalGroupDataSource.fetchNextPage(Runnable {
            // Decided once per page, so the group either continues or reports completion.
            if (hasNetworkConnection() && portalGroupDataSource.canFetchMore()) {
                fetchGroup(portalGroupDataSource, onFetch)
            } else {
                onFetch()
            }
        })
    }

    private fun createGroupBrowseItem(portalGroup: PortalGroup, noOfMaps: Int): BrowseItem {
        val groupBrowseItem = BrowseItem(portalGroup.groupId, portalGroup.title).apply {
            createDate = portalGroup.created
            description = portalGroup.groupDescription
            snippet = portalGroup.snippet
            modifyDate = portalGroup.modified
            owner = portalGroup.owner
            payload = PortalGroupPayload(portalGroup, noOfMaps)
            unsupportedJson = portalGroup.unsupportedJson
        }
        BrowseItemThumbnailHelper.getInstance().loadThumbnail(portalGroup, groupBrowseItem, R.drawable.eaf_group_grey)
        return groupBrowseItem
    }

    /**
     * The browse item set for showing a flat list of all maps in all groups.
     */
    private val flatListBrowseItems: LinkedHashSet<BrowseItem>
        get() {
            val allItems = LinkedHashSet<BrowseItem>()
            for (portalGroupDataSource in groupsDataSources) {
                allItems.addAll(portalGroupDataSource.browseItems)
            }
            return allItems
        }

    override fun stop() {
        // Set before reset() so fetchNextPage() and canFetchMore() stop at once.
        stopped.set(true)
        for (portalGroupDataSource in groupsDataSources) {
            portalGroupDataSource.stop()
        }
        reset()
    }

    override fun reset() {
        if (scope.isActive) {
            scope.cancel()
        }
        // Paging restarts from the first group; the next getBrowseItems() rebuilds the set.
        fetchedGroupPageIndex.set(0)
        browseItems.clear()
        for (portalGroupDataSource in groupsDataSources) {
            portalGroupDataSource.reset()
        }
    }
}
