/*
 * Hosts a two-tab view with bookmarks at index 0 and places at index 1, built from the
 * constructor's bookmark list and PlacesManager. Tab selection flows through tabSelectedListener,
 * which forwards the index, updates the shared selection tracker, logs analytics and points
 * scrollViewProvider at the chosen tab's scroll view. titleDelegate supplies each tab's label.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mapping.bookmarks.BookmarkItemViewModel
import com.esri.apps.mapping.bookmarks.BookmarksViewModel
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider
import com.esri.arcgisruntime.mapping.Bookmark

class BookmarksPlacesViewModel(
    resourceProvider: ResourceProvider,
    selectedTabIndex: Int,
    bookmarkList: List<Bookmark>,
    placesManager: PlacesManager,
    private val onDeactivatedCallback: (() -> Unit)?,
    onTabChanged: (Int) -> Unit,
    onBookmarkSelected: (BookmarkItemViewModel) -> Unit,
    onPlaceSelected: (PlacePoint) -> Unit,
) : ViewModel(layoutResId = R.layout.eaf_bookmarks_places_view_model), ActivateListener {
    private val bookmarksViewModel = BookmarksViewModel(bookmarkList, onBookmarkSelected)
    private val placesViewModel = PlacesViewModel(resourceProvider, placesManager, onPlaceSelected)
    val scrollViewProvider: ScrollViewProvider by lazy { ScrollViewProvider() }
    val tabs: List<ViewModel> = listOf(bookmarksViewModel, placesViewModel)
    /**
     * selectedTabIndex must be 0 or 1; any other value makes tabs[...] throw while the view model
     * is being built.
     */
    val initialViewModel: ViewModel = tabs[selectedTabIndex]
    private val initialViewModelSelectedTracker = ItemSelectionState(initialViewModel)

    /**
     * Reads strings through the global context and throws if getContext() returns null; view
     * models other than the two tab types get a null title.
     */
    val titleDelegate: (ViewModel) -> String? = {
        when (it) {
            is BookmarksViewModel -> EsriAppContextProvider.getContext()!!.getString(R.string.eaf_bookmarks_tab_title)
            is PlacesViewModel -> EsriAppContextProvider.getContext()!!.getString(R.string.eaf_my_places_tab_title)
            else -> null
        }
    }

    val tabSelectedListener: (Int) -> Unit = {
        onTabChanged(it)

        val viewModel = tabs[it]

        initialViewModelSelectedTracker.markSelected(viewModel)

        val scrollViewId = when (viewModel) {
            is BookmarksViewModel -> {
                trackBookmarksTab()
                viewModel.scrollViewId
            }
            is PlacesViewModel -> {
                trackMyPlacesTab()
                viewModel.scrollViewId
            }
            else -> 0
        }

        scrollViewProvider.scrollViewId = scrollViewId
    }

    private fun trackBookmarksTab() {
        trackTab("Bookmarks")
        AnalyticsManager.track("Tool Use", "Bookmarks")
    }

    private fun trackMyPlacesTab() {
        trackTab("My Places")
        AnalyticsManager.track("Tool Use", "My Places")
    }

    /**
     * Reports to AnalyticsTracker only once hasBeenSelected is true, while the AnalyticsManager
     * call in each caller runs on every selection.
     */
    private fun trackTab(tabName: String) {
        if (initialViewModelSelectedTracker.hasBeenSelected) {
            val tracker = AnalyticsTracker.getInstance()

            tracker.trackToolUse(tabName)
        }
    }

    override fun onActivated() {
    }

    override fun onDeactivated() {
        // The flag is cleared before the callback, so any code run by the callback reads false.
        if (showingMyPlaces) {
            showingMyPlaces = false
        }
        onDeactivatedCallback?.invoke()
    }

    fun resetScrollPositions() {
        bookmarksViewModel.resetScrollPosition()
        placesViewModel.scrollToTop()
    }

    var showingMyPlaces = false

    companion object {
        private const val TAG = "BookmarksPlacesVM"
    }
}
