/*
 * Drives a map search tool: a toolbar search box, debounced suggestions, and a delayed display of
 * results. setMapViewController must run before any search, because it builds the lateinit search
 * controller and the results presenter. activate installs a back-press handler and shows the
 * toolbar, and deactivate tears both down. Typed text goes through onQueryTextChanged to
 * scheduleSearch, which asks the controller for suggestions near the map center. Submitted queries
 * and chosen suggestions go through beginSearch and scheduleResults to the presenter.
 * cancelPending clears the shared delays, the running search and the progress flag before each new
 * search starts.
 */
package unnamed

import android.app.Activity
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import com.esri.apps.analytics.AnalyticsManager
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.commonruntime.webmap.ApplicationProperties
import com.esri.apps.commonruntime.webmap.ViewingOptions
import com.esri.apps.commonruntime.webmap.WebMapSearchSettings
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.legacy.SearchSuggestion
import com.esri.apps.legacy.SnackbarHelper
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.legacy.function.Supplier
import com.esri.apps.legacy.utils.UiUtils
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvmcomponents.SearchViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.appframework.R

class SearchTool @JvmOverloads constructor(
        var graphicsOverlay: GraphicsOverlay,
        val graphicsPresenter: GraphicDetailProvider,
        private val summaryRightDetailViewHandler: DistanceUpdateRegistry?,
        private val messageFactory: MessageFactory,
        snackbarHelper: SnackbarHelper,
        private val currentActivityProvider: CurrentActivityProvider,
        private val shouldChangeStatusBarColor: Boolean = true,
        private val displayCoordinatesSettingsRepository: DisplayCoordinatesSettingsRepository? = null)
    : MapToolBase(R.menu.eaf_search_tool_menu, intArrayOf(R.id.eaf_search_tool_menu_item)) {

    /**
     * A non-null value means this tool's handler is installed. The install and remove methods both
     * use that as their idempotence check.
     */
    private var backPressedDelegate: Supplier<Boolean>? = null
    /**
     * Holds the delegate that was active before this tool installed its own, so removing the
     * handler puts that one back.
     */
    private var prevBackPressDelegate: Supplier<Boolean>? = null
    /**
     * The setter forwards the helper to the presenter so later messages use the new one. Before
     * setMapViewController has run, the presenter is null and the value is only stored.
     */
    var snackbarHelper: SnackbarHelper = snackbarHelper
        set(value) {
            field = value
            resultsPresenter?.snackbarHelper = value
        }

    /**
     * Only assigned when a non-null controller is passed. Any search call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: MapSearchController
    
    private var toolbarViewModel: MapSearchToolbarViewModel? = null
    private var toolbarView: View? = null
    /**
     * Set to true only when this tool had to show the map toolbar itself, so hideToolbar hides
     * that toolbar again only in that case.
     */
    private var hideMapToolbar = false

    /**
     * Text of the last submitted query or suggestion title. It is set to null when the box becomes
     * blank, and restoreQueryText writes it back into the box when focus leaves.
     */
    private var lastQuery: String? = null
    private var suggestionDelay = DelayedRunnable(minimumSuggestionDelay)
    private var resultsDelay= DelayedRunnable(minimumResultsDelay)
    /**
     * Read by the next activate and then reset to true, so setting it to false affects a single
     * activation only.
     */
    var focusOnActivate = true

    private var resultsPresenter: SearchResultsPresenter? = null

    private val _toolbarShownEvent: RaisableEvent<Unit> = RaisableEventImpl()
    val toolbarShownEvent: Event<Unit> = _toolbarShownEvent

    private val _toolbarHiddenEvent: RaisableEvent<Unit> = RaisableEventImpl()
    val toolbarHiddenEvent: Event<Unit> = _toolbarHiddenEvent

    init {
        mAction = 2
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.eaf_search_tool_menu_item -> activate()
            else -> super.onMenuItemClick(item)
        }
    }

    /**
     * Each non-null controller replaces the search controller and presenter. The activity is
     * passed as a lambda, so it is looked up each time the controller needs it, not once here.
     */
    override fun setMapViewController(mapViewController: MapViewController?) {
        super.setMapViewController(mapViewController)
        if (mapViewController != null) {
            service = MapSearchController(
                    { mMapViewController.getActivity() },
                    AccountManager.getInstance().activeAccount,
                    mMapViewController.locatorTask2,
                    mMapViewController.geographicMap)
            resultsPresenter = SearchResultsPresenter(
                    mapViewController,
                    graphicsOverlay,
                    graphicsPresenter,
                    messageFactory,
                    snackbarHelper,
                    summaryRightDetailViewHandler,
                    this::onResultsHidden,
                    this::onResultsReshown)
        }
    }

    override fun updateAvailability(availability: MapItem?) {

    }

    /**
     * On re-activation while already active, the presenter's results and the selected element are
     * captured before reset. They are shown again once the toolbar is in place. A first activation
     * instead clears the map selection.
     */
    override fun activate(): Boolean {
        trackToolUse()
        // Status is read before super.activate() so this check reflects the state on entry.
        val wasActive = status == MapToolStatus.Active
        val result = super.activate()

        var prevResults: Pair<String, SearchResults>? = null
        var prevItem: InfoPanelContent.ElementEntry? = null

        if (wasActive) {
            prevResults = resultsPresenter?.results
            prevItem = mMapViewController.getSelectedElement()
            resultsPresenter?.reset()
        } else {
            mMapViewController.clearMapSelection()
        }

        installBackPressHandler()
        showToolbar(focusOnActivate)

        // For example, if results for "park" were showing, re-activating shows the "park" results
        // again with the same element still selected.
        prevResults?.let { (query, results) -> resultsPresenter?.showResults(query, results, prevItem) }
        focusOnActivate = true
        return result
    }

    private fun trackToolUse() {
        AnalyticsTracker.getInstance().trackToolUse("Search in Map")
        AnalyticsManager.track("Tool Use", "Search in Map")
    }

    override fun deactivate() {
        // Captured before super.deactivate(), so a second call while inactive returns without
        // repeating the teardown.
        val reallyDeactivating = (status == MapToolStatus.Active)
        super.deactivate()
        if (!reallyDeactivating) {
            return
        }

        resultsPresenter?.clearResults()
        // Pending work is cancelled before the toolbar is removed, so no delayed suggestion or
        // result callback runs against a hidden toolbar.
        cancelPending()
        removeBackPressHandler()
        hideToolbar()

        // Dropping the view model makes the next activation build a new one, with an empty query
        // and the current focus flag.
        toolbarViewModel = null
    }

    /**
     * Performs a search using the specified `query` and passes the geometry
     * of the first result to `completion`.
     *
     * @param query the user-supplied query to submit
     * @param completion called with the geometry of the first search result
     */
    fun locate(query: String, completion: (Geometry)->Unit) {
        // No map center is passed. The first element of the first feature group wins, and the
        // first place is used only when there are no features. If neither exists, completion is
        // never called.
        service.submitQuery(query, null) { results ->
            // Inspect the features first, then fall back to the places.
            val featureMap = results.features
            val firstGroup = featureMap.values.firstOrNull()

            val firstElement: GeoElement? = firstGroup?.firstOrNull() ?: results.places.firstOrNull()
            firstElement?.let { completion(it.geometry) }
        }
    }

    /**
     * Ignored when the tool is inactive or the toolbar's child is not a SearchViewModel. Clearing
     * focus afterwards triggers restoreQueryText through the focus callback.
     */
    fun submitQuery(query: String) {
        if (status != MapToolStatus.Active) {
            return
        }
        val viewModel = toolbarViewModel?.getChildContent() as? SearchViewModel
        if (viewModel != null) {
            viewModel.queryText = query
            viewModel.submit(query)
            viewModel.isFocused = false
        }
    }

    private val activity: Activity get() = mMapViewController!!.getActivity()!!

    /**
     * The visible center of the viewport. It is passed with every suggestion, query and
     * suggestion-selection request.
     */
    private val mapCenter: Point
        get() {
            val viewport = mMapViewController.viewport
            val center = viewport.visibleCenter
            return center
        }

    private fun installBackPressHandler() {
        if (backPressedDelegate != null) {
            return  // Already installed.
        }

        prevBackPressDelegate = mMapViewController.getBackPressedDelegate()
        // Deactivates the tool and returns true, so the back press is consumed rather than handled
        // by the previous delegate.
        backPressedDelegate = Supplier<Boolean> {
            deactivate()
            true
        }
        mMapViewController.setBackPressedDelegate(backPressedDelegate)
    }

    private fun removeBackPressHandler() {
        if (backPressedDelegate == null) {
            return  // Not installed.
        }

        mMapViewController.setBackPressedDelegate(prevBackPressDelegate)
        backPressedDelegate = null
        prevBackPressDelegate = null
    }

    private fun createToolbarViewModel(setFocus: Boolean): MapSearchToolbarViewModel {
        val toolbarViewModel = MapSearchToolbarViewModel(shouldChangeStatusBarColor, currentActivityProvider)
        toolbarViewModel.title = mMapViewController.getActivity().getString(R.string.search)
        toolbarViewModel.setNavigationIconId(R.drawable.eaf_arrow_back_black_87)
        toolbarViewModel.navigationRunnable = Runnable { deactivate() }

        val searchViewModel = SearchViewModel(R.layout.eaf_search_map_search_view_model)
        val map: GeographicMapItem? = mMapViewController?.geographicMap
        val applicationProperties: ApplicationProperties? = map?.applicationProperties
        val viewingOptions: ViewingOptions? = applicationProperties?.viewingOptions
        val searchSettings: WebMapSearchSettings? = viewingOptions?.webMapSearchSettings
        // The web map's search hint is used when every link in the chain and the hint itself are
        // non-null. Otherwise the generic search string is used.
        val queryHint: String? = searchSettings?.searchHint ?: activity.getString(R.string.search)

        searchViewModel.setQueryHintText(queryHint)
        searchViewModel.isFocused = setFocus
        searchViewModel.setSuggestionThreshold(0)
        searchViewModel.setSubmitListener(Consumer { query ->
            if (query != null) {
                runQueryInternal(query)
            }
        })
        searchViewModel.setSuggestionSubmitListener(Consumer { suggestion ->
            runSuggestion(suggestion)
        })
        // Changes to the trimmed text drive suggestion lookups. Focus changes let the last
        // submitted query reappear in the box.
        searchViewModel.addOnPropertyChangedCallback { _, propertyId ->
            when (propertyId) {
                BindingIds.trimmedQueryText ->
                    onQueryTextChanged(searchViewModel, searchViewModel.trimmedQueryText)
                BindingIds.focused ->
                    restoreQueryText(searchViewModel)
            }
        }
        searchViewModel.setDropDownAnchor(R.id.anchor_dropdown)

        toolbarViewModel.setChildContent(searchViewModel)
        return toolbarViewModel
    }

    private fun createToolbarView(toolbar: MapSearchToolbarViewModel): View {
        val binding: ViewDataBinding = DataBindingUtils.createBinding(activity, null, toolbar)
        return binding.root
    }

    /**
     * Returns early if a view is already attached. The existing view model is reused, so the typed
     * text survives the presenter hiding and reshowing the toolbar.
     */
    private fun showToolbar(setFocus: Boolean) {
        if (toolbarView != null) {
            return
        }

        if (toolbarViewModel == null) {
            toolbarViewModel = createToolbarViewModel(setFocus)
        }

        toolbarViewModel?.let { // Make non-null.
            val toolbarView = createToolbarView(it)
            if (!mMapViewController.isToolbarVisible()) {
                mMapViewController.showToolbar()
                hideMapToolbar = true
            }
            mMapViewController.addToolbarItemView(toolbarView)
            // The shown event carries the toolbar view as sender, while the hidden event carries
            // this tool.
            _toolbarShownEvent.raise(toolbarView, Unit)
            this@SearchTool.toolbarView = toolbarView
        }
    }

    private fun hideToolbar() {
        toolbarView?.let {
            // The keyboard is closed before the view is removed, while the activity is still
            // reachable through the controller.
            mMapViewController.getActivity()?.let { activity -> UiUtils.closeKeyboard(activity) }
            mMapViewController.removeToolbarItemView(it)
            _toolbarHiddenEvent.raise(this@SearchTool, Unit)
            if (hideMapToolbar)
                mMapViewController.hideToolbar()
            hideMapToolbar = false
        }
        toolbarView = null
    }

    private fun onQueryTextChanged(searchViewModel: SearchViewModel, query: String) {
        // Blank text clears results and lastQuery and runs the lookup at once. Non-blank text
        // waits for the suggestion delay. For example, typing "cafe" schedules four lookups, and
        // each one cancels the previous, so only "cafe" is searched once typing pauses.
        val immediate = query.isBlank()
        if (immediate) {
            resultsPresenter?.clearResults()
            lastQuery = null
        }
        scheduleSearch(searchViewModel, query, immediate)
    }

    private fun restoreQueryText(searchModel: SearchViewModel) {
        if (searchModel.isFocused) {
            return
        }

        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val lastQuery = lastQuery
        if (lastQuery == null || lastQuery.isBlank()) {
            return
        }

        // Equivalent to queryText != lastQuery. For example, after submitting "main st", editing
        // the box to "mai" and tapping away puts "main st" back.
        if (searchModel.queryText.takeIf { it != lastQuery } != null) {
            searchModel.queryText = lastQuery
        }
    }

    private fun scheduleSearch(
            searchViewModel: SearchViewModel,
            query: String,
            immediate: Boolean) {

        // Cancelling first means only the latest text's lookup stays scheduled.
        cancelPending()

        val handler = ThreadingUtils.createHandler()
        // Status is checked when the runnable runs, because the delay can end after deactivation.
        // Suggestions are posted through the handler created at scheduling time.
        val searchRunnable = {
            if (status == MapToolStatus.Active) service.search(query, mapCenter) { suggestions: List<SearchSuggestion> ->
                handler.post { searchViewModel.setSuggestions(suggestions) }
            }
        }

        if (immediate) {
            searchRunnable()
        } else {
            suggestionDelay.postAction(searchRunnable)
        }
    }

    private fun runQueryInternal(query: String) {
        beginSearch(query)
        service.submitQuery(query, mapCenter) { scheduleResults(query, it) }
    }

    private fun runSuggestion(suggestion: SearchSuggestion) {
        // The suggestion's title becomes lastQuery and the label that the presenter shows with the
        // results.
        beginSearch(suggestion.title)
        service.selectSuggestion(suggestion, mapCenter) {
            scheduleResults(suggestion.title, it)
        }
    }

    private fun cancelPending() {
        suggestionDelay.reset()
        resultsDelay.reset()
        // Besides resetting both delays, this cancels the controller's current search and hides
        // the progress indicator.
        service.cancelSearch()
        toolbarViewModel?.showProgress = false
    }

    private fun beginSearch(query: String) {
        cancelPending()
        // lastQuery is set before the search returns, so a focus loss during the search already
        // restores this query.
        lastQuery = query
        toolbarViewModel?.showProgress = true
        resultsPresenter?.clearResults()
    }

    private fun scheduleResults(query: String, results: SearchResults) {
        // Results go through resultsDelay, which was built with the 600 ms value, and the progress
        // indicator stays on until they are shown.
        resultsDelay.postAction {
            toolbarViewModel?.showProgress = false
            resultsPresenter?.showResults(query, results)
        }
    }

    /**
     * Called by the presenter. It hides the toolbar and gives the back press back to the previous
     * delegate without deactivating the tool.
     */
    private fun onResultsHidden() {
        hideToolbar()
        removeBackPressHandler()
    }

    /**
     * Called by the presenter when results are shown again. It restores the focused toolbar and
     * the back handler, and both calls are no-ops if already present.
     */
    private fun onResultsReshown() {
        showToolbar(true)
        installBackPressHandler()
    }

    companion object {
        private const val TAG = "SearchTool"
        private const val minimumSuggestionDelay = 500L // ms
        private const val minimumResultsDelay = 600L // ms
    }
}
