/*
 * Drives the basemap picker. It gathers the map's default basemap, basemaps from the portal's
 * basemap gallery group and basemaps stored on the device, then turns them into item view models
 * split into available and unavailable sections. The three source lists are observable, so
 * assigning onlineBasemaps or deviceBasemaps rebuilds the combined basemaps list. That list's
 * observer then calls recomputeAvailableBasemaps to refresh the bound grid. Online loading has two
 * steps: loadBasemapGroup resolves the gallery group id, then a data source for that group fetches
 * its items. A tap goes through switchBasemaps, which loads and checks the basemap before applying
 * it to the map or marking it unavailable.
 */
package com.esri.apps.basemaps

import android.util.Log
import androidx.databinding.Bindable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.basemaps.offline.BasemapItem
import com.esri.apps.basemaps.offline.BrowseItemBasemapItem
import com.esri.apps.basemaps.offline.DeviceBasemapsManager
import com.esri.apps.basemaps.offline.SimpleBasemapItem
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.browse.models.service.creator.OnlineBasemapBrowseItemCreator
import com.esri.apps.browse.models.service.datasource.BrowseDataSource
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceImpl
import com.esri.apps.browse.models.service.datasource.FetchAllBrowseDataSourceWrapper
import com.esri.apps.browse.models.service.fetcher.remote.GroupsQueryParamsProvider
import com.esri.apps.browse.models.service.fetcher.remote.PortalQueryParamsFetcher
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.commonruntime.isReloadableError
import com.esri.apps.commonruntime.isUserCancelledError
import com.esri.apps.commonruntime.map.setMaxScale
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.legacyconcurrency.LoadableFuture
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.legacyconcurrency.loadAsync
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.portal.PortalQueryResultSet
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MapItem

internal class BasemapToolViewModel(
        val portal: Portal?,
        private val geographicMap: MapItem,
        val browseItemCache: BrowseItemCache,
        private val resourceProvider: ResourceProvider,
        val shouldShowOnlineBasemaps: Boolean,
        private val messageFactory: MessageFactory,
        private val checkBasemapAvailability: ((Basemap) -> BasemapAvailability)?)
    : ViewModel(R.layout.eaf_basemap_tool_view_model), ActivateListener {

    companion object {
        private val TAG = "BasemapToolViewModel"
    }

    /**
     * Used only as the grouping key in recomputeAvailableBasemaps.
     */
    enum class Availability {
        AVAILABLE, UNAVAILABLE
    }

    var onBasemapChangeSuccess: ((Basemap) -> Unit)? = null
    var onDeactivatedCallback: (() -> Unit)? = null
    /**
     * Applied in onBasemapLoaded before the basemap is set on the map. Null leaves each basemap's
     * own scale unchanged.
     */
    var maxScale: Double? = null

    /**
     * The setter notifies even when the value is unchanged, so resetScrollPosition always signals
     * the binding to scroll back to the top.
     */
    var scrollPosition: Int = 0
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.scrollPosition)
        }

    /**
     * Holds the one highlighted item, so the previous selection can be cleared before a new one is
     * marked.
     */
    private var selectedBasemapItemViewModel: BasemapItemViewModel? = null

    internal var basemapDataSource: BrowseDataSource? = null
    private var groupFuture: ListenableFuture<PortalQueryResultSet<PortalGroup>>? = null
    /**
     * Only the latest switch's load is kept. cancelLoadingBasemap cancels it when another switch
     * starts.
     */
    private var loadingBasemapFuture: LoadableFuture<Basemap>? = null

    /**
     * Wraps the basemap the map reports as its default. It is always part of the combined list,
     * and the sort places it first among available items. Its thumbnail is refreshed on each
     * activation.
     */
    internal val defaultBasemapItem =
            SimpleBasemapItem(
                    geographicMap.getDefaultBasemap(),
                    resourceProvider.getString(R.string.eaf_default),
                    null,
                    geographicMap.getThumbnail())

    /**
     * Every assignment, even of an equal list, triggers a full recompute of the grid's view
     * models.
     */
    private var basemaps: List<BasemapItem> by Delegates.observable(emptyList()) {
        _, _, _ -> recomputeAvailableBasemaps()
    }

    /**
     * The concatenation order is only a starting order, because recomputeAvailableBasemaps
     * re-sorts by availability and title.
     */
    internal var onlineBasemaps: List<BasemapItem> by Delegates.observable(emptyList()) {
        _, _, _ -> basemaps = listOf(defaultBasemapItem) + onlineBasemaps + deviceBasemaps
    }

    internal var deviceBasemaps: List<BasemapItem> by Delegates.observable(emptyList()) {
        _, _, _ -> basemaps = listOf(defaultBasemapItem) + onlineBasemaps + deviceBasemaps
    }

    /**
     * Holds BasemapItemViewModels, plus at most one BasemapSubheaderViewModel placed before the
     * unavailable items.
     */
    var basemapItemViewModels: List<ViewModel> by bindable(BR.basemapItemViewModels, emptyList())

    /**
     * Read from resources at construction. resetColumnCount reads it again after a configuration
     * change, so resource qualifiers for the new configuration take effect.
     */
    var columnCount = EsriAppContextProvider.getContext().resources.getInteger(R.integer.eaf_basemap_grid_column_count)
        @Bindable get
        set(value) {
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, value, BR.columnCount)
        }

    /**
     * Kept as one function reference that every BasemapItemViewModel receives as its tap handler.
     */
    private val basemapSwitcher = this::switchBasemaps

    /**
     * The group lookup starts at construction but only stores the data source. Items are fetched
     * later, by fetchBasemaps.
     */
    init {
        if (shouldShowOnlineBasemaps) {
            loadBasemapGroup { groupId -> basemapDataSource = createBasemapDataSource(groupId) }
        }
    }

    /**
     * Device basemaps are reloaded only when the manager reports that the files differ from the
     * paths already held. That reload is asynchronous, so the list may still be empty on the first
     * activation. In that case it is seeded with the default basemap alone.
     */
    override fun onActivated() {
        defaultBasemapItem.thumbnail = geographicMap.getThumbnail()

        val context = EsriAppContextProvider.getContext()
        val deviceBasemapFilePaths = deviceBasemaps.mapNotNull { it.filePath }
        val shouldReloadOfflineBasemaps =
                DeviceBasemapsManager.hasBasemapsChanged(context, deviceBasemapFilePaths)

        if (shouldReloadOfflineBasemaps) {
            reloadOfflineBasemaps()
        }

        if (basemaps.isEmpty()) {
            basemaps = listOf(defaultBasemapItem)
        }
    }

    override fun onDeactivated() {
        onDeactivatedCallback?.invoke()
    }

    /**
     * Has two paths. If online basemaps are wanted but no data source exists yet, it reloads
     * device basemaps, cancels any pending group query, starts a new one, and calls itself again
     * once the data source is set. That second call takes the else path. The else path fetches a
     * page only when the source has no items or the grid is empty. It does nothing when the data
     * source is null, which is always the case when online basemaps are off.
     */
    suspend fun fetchBasemaps() {
        if (basemapDataSource == null && shouldShowOnlineBasemaps) {
            reloadOfflineBasemaps()
            groupFuture?.cancel(true)

            loadBasemapGroup { groupId ->
                basemapDataSource = createBasemapDataSource(groupId)
                GlobalScope.launch { fetchBasemaps() }
            }
        }else {
            basemapDataSource?.let { basemapDataSource ->
                if (basemapDataSource.browseItems.isEmpty() || basemapItemViewModels.isEmpty()) {
                    // Runs after the page arrives. Only items whose payload is a Basemap become
                    // grid entries.
                    basemapDataSource.fetchNextPage(Runnable {
                        val items = basemapDataSource.browseItems
                                .filter { it.payload is Basemap }
                                .map { BrowseItemBasemapItem(it) }
                        // Assigned on the main thread, like the offline basemaps, so rebuilds never overlap.
                        GlobalScope.launch(Dispatchers.Main) { onlineBasemaps = items }
                    })
                }
            }
        }
    }

    fun resetScrollPosition() {
        scrollPosition = 0
    }

    fun resetColumnCount() {
        columnCount = EsriAppContextProvider.getContext().resources.getInteger(R.integer.eaf_basemap_grid_column_count)
    }

    /**
     * Returns at once. Callers such as onActivated do not wait for deviceBasemaps to change.
     */
    fun reloadOfflineBasemaps() {
        GlobalScope.launch(Dispatchers.Main) {
            val context = EsriAppContextProvider.getContext()
            // The files are read on the IO dispatcher; the assignment and its rebuild run on the main thread.
            deviceBasemaps = withContext(Dispatchers.IO) { DeviceBasemapsManager.loadOfflineBasemaps(context).toList() }
        }
    }

    /**
     * Chooses the vector gallery query when the portal says to use vector basemaps, and the raster
     * one otherwise. Without a portal, portal info or query, nothing is sent. Only the first
     * matching group is passed to onLoad. An empty result or a failure, which is only logged,
     * means onLoad never runs.
     */
    private fun loadBasemapGroup(onLoad: (String) -> Unit) {
        val portalInfo = portal?.portalInfo

        val basemapGroupQuery = if (portalInfo?.useVectorBasemaps() == true) {
            portalInfo.vectorBasemapGalleryGroupQuery
        } else {
            portalInfo?.basemapGalleryGroupQuery
        }

        if (basemapGroupQuery != null) {
            groupFuture = portal?.findGroupsAsync(PortalQueryParameters(basemapGroupQuery))
            groupFuture?.addCallback(
                    {
                        it?.results?.firstOrNull()?.let { onLoad(it.groupId) }
                    },
                    {
                        Log.d(TAG, "failed to load portal group", it)
                    })
        }
    }

    /**
     * Items already shown keep their view model, matched by equal basemapItem, so their selected
     * state and unavailable message survive the rebuild. New items get fresh view models.
     */
    internal fun recomputeAvailableBasemaps() {
        val allBasemapViewModels = basemaps.map {
            basemapItemViewModels.filterIsInstance<BasemapItemViewModel>().find { basemapItemViewModel -> basemapItemViewModel.basemapItem == it }
                ?: BasemapItemViewModel(it, basemapSwitcher)
        }

        // group basemaps into available vs unavailable
        val availableBasemaps = allBasemapViewModels.groupBy { basemapItemViewModel ->
            when {
                // The order of cases matters. A non-reloadable failure makes an item unavailable
                // first. A load in progress, or a reloadable or user-cancelled failure that falls
                // to else, stays available so it can be tried again. Only a fully loaded basemap
                // is checked with the availability provider, which also stores the message
                // explaining why it is unavailable.
                basemapItemViewModel.basemap.hasFailedToLoadAndIsNonReloadable -> Availability.UNAVAILABLE
                basemapItemViewModel.basemap.isLoading -> Availability.AVAILABLE
                basemapItemViewModel.basemap.isLoaded -> {
                    if (checkBasemapAvailability != null) {
                        val availability = checkBasemapAvailability.invoke(basemapItemViewModel.basemap)
                        if (availability.isAvailable) {
                            Availability.AVAILABLE
                        } else {
                            basemapItemViewModel.unavailableMessage = availability.unavailableMessage
                            Availability.UNAVAILABLE
                        }
                    } else {
                        Availability.AVAILABLE
                    }
                }
                else -> Availability.AVAILABLE
            }
        }

        // sort available and unavailable basemaps separately, the default basemap first
        val available = availableBasemaps[Availability.AVAILABLE]?.sortedWith(Comparator { viewModel1, viewModel2 ->
            when {
                // The default basemap is matched by identity and sorts first. Other items compare
                // by title ignoring case, so "imagery" sorts before "Streets".
                viewModel1.basemap === defaultBasemapItem.basemap -> -1
                viewModel2.basemap === defaultBasemapItem.basemap -> 1
                else -> viewModel1.title.compareTo(viewModel2.title, ignoreCase = true)
            }
        })
        val unavailable: List<BasemapItemViewModel>? = availableBasemaps[Availability.UNAVAILABLE]?.sortedWith(Comparator { viewModel1, viewModel2 ->
            when {
                viewModel1.basemap === defaultBasemapItem.basemap -> -1
                viewModel2.basemap === defaultBasemapItem.basemap -> 1
                else -> viewModel1.title.compareTo(viewModel2.title, ignoreCase = true)
            }
        })

        // Pull out the currently selected basemap item. This will be null if the current basemap is a custom basemap
        // that wasn't included in the BasemapGallery, resulting in no basemaps being displayed as selected.
        selectedBasemapItemViewModel?.selected = false
        // The current basemap is matched by identity or by its name equalling an item's title, and
        // the old selection is cleared first.
        selectedBasemapItemViewModel =
            allBasemapViewModels.find { it.basemap === geographicMap.getBasemap() || it.title == geographicMap.getBasemap().name }
        selectedBasemapItemViewModel?.selected = true

        // flatten the sorted list into a single list, potentially containing a subheader in the middle
        basemapItemViewModels = mutableListOf<ViewModel>().apply {
            available?.let { addAll(available) }
            unavailable?.let {
                add(BasemapSubheaderViewModel(resourceProvider.getString(R.string.unavailable)))
                addAll(unavailable)
            }
        }
    }

    /**
     * Queries the single given group, with results sorted by title in ascending order. The portal
     * is supplied lazily, through the Supplier.
     */
    internal fun createBasemapDataSource(groupId: String): BrowseDataSource {
        return FetchAllBrowseDataSourceWrapper(
                BrowseDataSourceImpl("", PortalQueryParamsFetcher(Supplier { portal }, GroupsQueryParamsProvider(1, listOfNotNull(groupId)).apply {
                    sortField = "title"
                    sortOrder = PortalQueryParameters.SortOrder.ASCENDING
                }, OnlineBasemapBrowseItemCreator(browseItemCache))))
    }

    /**
     * Returns at once. The switch runs on a GlobalScope coroutine.
     */
    private fun switchBasemaps(basemapItemViewModel: BasemapItemViewModel) {
        GlobalScope.launch { switchBasemapsSuspend(basemapItemViewModel) }
    }

    /**
     * Steps: an unavailable item only shows its message. Otherwise the previous load is cancelled,
     * and the basemap and each base layer are awaited until loaded, so the availability check sees
     * loaded layers. A basemap that fails the check has its message stored and shown. The grid is
     * then rebuilt, which moves the item into the unavailable section, because the same check runs
     * for loaded basemaps there. Only a basemap that passes is loaded through the stored future.
     */
    internal suspend fun switchBasemapsSuspend(basemapItemViewModel: BasemapItemViewModel) {
        if (!basemapItemViewModel.isAvailable) {
            basemapItemViewModel.unavailableMessage?.let {
                messageFactory.createTransientMessage(-1, it, null)
            }
            return
        }

        cancelLoadingBasemap()

        if (basemapItemViewModel.basemap.loadStatus != LoadStatus.LOADED) {
            basemapItemViewModel.basemap.awaitLoad()

            basemapItemViewModel.basemap.baseLayers.forEach { it.awaitLoad() }
        }

        if (checkBasemapAvailability != null) {
            val availability = checkBasemapAvailability.invoke(basemapItemViewModel.basemap)
            if (!availability.isAvailable) {
                basemapItemViewModel.unavailableMessage = availability.unavailableMessage
                basemapItemViewModel.unavailableMessage?.let {
                    messageFactory.createTransientMessage(-1, it, null)
                }

                recomputeAvailableBasemaps()
                return
            }
        }

        loadingBasemapFuture = basemapItemViewModel.basemap.loadAsync(
            { onBasemapLoaded(basemapItemViewModel.basemap, basemapItemViewModel) },
            { future, error ->
                onBasemapLoadFailed(basemapItemViewModel, future, error)
            })
    }

    private fun cancelLoadingBasemap() {
        loadingBasemapFuture?.cancel(true)
    }

    /**
     * The scale is applied before the basemap reaches the map, and the grid selection is updated
     * before the tool is told the switch succeeded.
     */
    internal fun onBasemapLoaded(basemap: Basemap, basemapItemViewModel: BasemapItemViewModel) {
        applyMaxScaleToBasemap(basemap)

        geographicMap.setBasemap(basemap)

        selectBasemapItemViewModel(basemapItemViewModel)

        onBasemapChangeSuccess?.invoke(basemap)
    }

    private fun applyMaxScaleToBasemap(basemap: Basemap) {
        maxScale?.let {
            basemap.setMaxScale(it)
        }
    }

    private fun selectBasemapItemViewModel(basemapItemViewModel: BasemapItemViewModel) {
        if (selectedBasemapItemViewModel != null) {
            selectedBasemapItemViewModel?.selected = false
        }

        basemapItemViewModel.selected = true

        selectedBasemapItemViewModel = basemapItemViewModel
    }

    /**
     * A cancelled future means a newer switch replaced this one, so it is not treated as a
     * failure. The error's localized message is preferred, with a generic string as the fallback.
     * The rebuild then regroups the item by its new load state.
     */
    internal fun onBasemapLoadFailed(basemapItemViewModel: BasemapItemViewModel, future: LoadableFuture<Basemap>, error: Throwable?) {
        if (future.isCancelled) return

        Log.d(TAG, "onBasemapLoadFailed: load failed (${basemapItemViewModel.basemap.name})", error)
        basemapItemViewModel.unavailableMessage =
                if (error?.localizedMessage != null) {
                    error.localizedMessage
                } else {
                    resourceProvider.getString(R.string.eaf_basemap_load_error_message)
                }

        basemapItemViewModel.unavailableMessage?.let {
            messageFactory.createTransientMessage(-1, it, null)
        }

        recomputeAvailableBasemaps()
    }
}

//region Extension functions
internal val Basemap.isLoaded: Boolean
    get() = when (loadStatus) {
        // LOADED alone is not enough. For example, a loaded basemap with one base layer still
        // LOADING counts as not loaded.
        LoadStatus.LOADED -> allBaseLayersAreLoaded
        else -> false
    }

internal val Basemap.isLoading: Boolean
    get() = when (loadStatus) {
        LoadStatus.LOADING -> true
        // A loaded basemap still counts as loading while any base layer is loading.
        LoadStatus.LOADED -> baseLayerIsLoading
        else -> false
    }

private val Basemap.baseLayerIsLoading: Boolean
    get() = baseLayers.any { it.loadStatus == LoadStatus.LOADING }

private val Basemap.allBaseLayersAreLoaded: Boolean
    get() = baseLayers.all { it.loadStatus == LoadStatus.LOADED }

internal val Basemap.hasFailedToLoadAndIsNonReloadable: Boolean
    get() {
        // A failure counts only when an error is present and that error is neither reloadable nor
        // a user cancellation. The same rule is then applied to each base layer.
        if (loadStatus == LoadStatus.FAILED_TO_LOAD
            && loadError != null
            && !loadError.isReloadableError
            && !loadError.isUserCancelledError
        ) {
            return true
        }
        if (hasFailedNonReloadableBaseLayer) {
            return true
        }
        return false
    }

private val Basemap.hasFailedNonReloadableBaseLayer: Boolean
    get() = baseLayers.any {
        // Applies the same error rule as the basemap-level check to each base layer. One matching
        // layer is enough.
        it.loadStatus == LoadStatus.FAILED_TO_LOAD && it.loadError != null
                && !it.loadError.isReloadableError
                && !it.loadError.isUserCancelledError
    }
//endregion
