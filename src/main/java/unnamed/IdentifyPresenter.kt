/*
 * Builds the detail view for a selected map element, listing its formatted coordinates, its
 * address and its commands, and fills a nearby tab by identifying what lies around the element.
 * createContentView gathers these rows into a DroppedPinViewModel, stores it in viewModel, and
 * only then calls identify, because both identify paths write their results into
 * viewModel.nearbyViewModel. Identify results are cached by IdentifyCriteria for the life of the
 * presenter, so showing an element with equal criteria again skips the map query. The selected tab
 * index is saved in shared preferences and read back each time a view model is built.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.appframework.R
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView
import com.esri.apps.androidcomponents.sharedpreferences.putValue
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.commonruntime.map.IdentifyOperation
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.DividerViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.google.common.util.concurrent.FutureCallback

class IdentifyPresenter @JvmOverloads constructor(
        title: String, task: LocatorTask?,
        private val mapViewController: MapViewController,
        private val detailActivationListener: ElementSelectionListener,
        private val elementActionDelegate: CommandProvider,
        summaryDetailBinder: DistanceUpdateRegistry?,
        private val searchTolerance: Double,
        private val searchMaximumResultCount: Int,
        actionToolbarCoordinator: BottomActionToolbarCoordinator,
        repository: DisplayCoordinatesSettingsRepository? = null
) : ElementSummaryView2(
        title, task, elementActionDelegate, actionToolbarCoordinator, repository),
        ViewVisibilityListener {

    /**
     * Filled only by successful, non-null identify results, and kept across createContentView
     * calls.
     */
    private val identifyCache = mutableMapOf<IdentifyCriteria, IdentifyOperation.TouchResults>()
    /**
     * One provider is handed to every view model this presenter creates, so getScrollViewProvider
     * reads it back through viewModel.
     */
    private val scrollViewProvider = ScrollViewProvider()

    /**
     * Assigned in createContentView; getScrollViewProvider, resetView and the identify callbacks
     * throw if they run before it is set.
     */
    lateinit var viewModel : DroppedPinViewModel

    init {
        setSummaryRightDetailHandler(summaryDetailBinder)
    }

    override fun createContentView(inflater: LayoutInflater?, group: ViewGroup?,
                                   element: GeoElement?, feature: RelatedFeature?): View {
        // Without an inflater there is no context for string lookups, so the view cannot be built.
        val context = inflater?.context
                ?: throw IllegalArgumentException("No layout inflater/context")

        val resourceProvider : ResourceProvider = ResourceProviderImpl { context }
        val viewModels = mutableListOf<ViewModel>()
        val coordinates = formatCoordinates(element, resourceProvider)
        // A null element or empty formatted coordinates adds no coordinates row.
        if (!coordinates.isNullOrEmpty()) {
            val titleText = context.getString(R.string.eaf_coordinates)
            val coordinatesViewModel = FeaturePopupAttributeViewModel(resourceProvider,
                    titleText, coordinates)
            viewModels.add(coordinatesViewModel)
        }

        val address = ElementAttributes.getAddress(element)
        // The address row is skipped when it is empty or is the same text as the coordinates, so
        // one string is not shown twice.
        if (!address.isNullOrEmpty() && address != coordinates) {
            val titleText = context.getString(R.string.eaf_address)
            val addressViewModel = FeaturePopupAttributeViewModel(resourceProvider,
                    titleText, address)
            viewModels.add(addressViewModel)
        }

        // A null element gets no commands, not a call to the delegate.
        val commands = element?.let { elementActionDelegate.getCommands(this, it) }
                ?: emptyList()

            val nearbyViewModels: MutableList<ViewModel> = ArrayList<ViewModel>()
            nearbyViewModels.addAll(viewModels)
            // The divider only appears when commands follow; for example, two attribute rows and
            // three commands make six view models, while two rows and no commands stay at two.
            if (commands.isNotEmpty()) {
                nearbyViewModels.add(DividerViewModel(R.layout.divider_view_model))
                nearbyViewModels.addAll(commands)
            }

            // Create an identify operation to be used later when viewModel fetches features data
            val mapView = mapViewController.mMapView
            val identifyOperation = IdentifyOperation(mapView)
            // This must come before identify(): both the cached and uncached paths read
            // viewModel.nearbyViewModel.
            viewModel = createViewModel(element, nearbyViewModels, identifyOperation)
            identify(element, identifyOperation)

        return DataBindingUtils.createView(context, group, viewModel)
    }

    override fun getScrollViewProvider(view: View?): ScrollViewProvider {
        return viewModel.scrollViewProvider
    }

    override fun resetView(detailContentView: View) {
        viewModel.resetScrollPositions()
    }

    private fun createViewModel(element: GeoElement?, viewModels: List<ViewModel>,
                                identifyOperation: IdentifyOperation): DroppedPinViewModel {
        // Falls back to the first tab when no index has been saved.
        val selectedTabIndex = preferences.getInt(SELECTED_TAB_INDEX, 0)
        return DroppedPinViewModel(selectedTabIndex,
                ResourceProviderImpl { mapViewController.dependencyContainer.currentActivity },
                viewModels,
                scrollViewProvider,
                object : ElementSummaryRecyclerView.ElementSelectionListener {
                    override fun onElementSelected(selectedElement: GeoElement?,
                                                   presenter: ElementPresenter) {
                        mapViewController.presentElement(selectedElement, presenter,
                                InfoPanelManager.ShowOption.ADD_TO_HISTORY)
                    }
                },
                { tabIndex ->
                    preferences.putValue(SELECTED_TAB_INDEX, tabIndex) },
                {

                    // Clears the current selection first, then notifies the listener, then selects
                    // this element with this presenter as its presenter.
                    mapViewController.clearSelection()
                    detailActivationListener.onElementSelected(element)
                    mapViewController.selectElement(element, this)
                },
                {   // Element deselected, stop any running identify
                    // Cancelling with true allows a running identify to be interrupted, so its
                    // callback does not fill a panel the user has left.
                    detailActivationListener.onElementDeselected(element)
                    identifyOperation.cancel(true)
                })
    }

    private fun identify(element: GeoElement?, identifyOperation: IdentifyOperation) {
        // Built once so that the lookup below and the later cache write use the same key.
        val identifyCriteria = IdentifyCriteria(element, searchTolerance, searchMaximumResultCount)
        val mapView = mapViewController.mMapView
        val geometry = element?.geometry
        // Uses the center of the geometry's extent, so a line or polygon is identified at its
        // middle; a null element gives a null point.
        val point = geometry?.extent?.center

        // Get screen point from locationToScreen
        val location = mapView.locationToScreen(point)

        // Use cached identify results when available, otherwise run a new identify
        when {
            // A cache hit fills the nearby model straight away, with no callback.
            identifyCache.containsKey(identifyCriteria) -> {
                val nearbyModel = viewModel.nearbyViewModel

                // Build info panel content from the cached identify results
                val newContent = InfoPanelContent.fromIdentifyResults(point,
                        identifyCache[identifyCriteria], mapViewController)

                // showInfoPanel already clears identifying, so the next assignment repeats that
                // step.
                showInfoPanel(newContent)

                // Update identify state after creating model
                nearbyModel.identifying = false
            }
            else -> {
                // Queries at the screen position of the element's center, with the same tolerance
                // and result limit that went into the cache key.
                identifyOperation.identify(location, searchTolerance, searchMaximumResultCount,
                        object : FutureCallback<IdentifyOperation.TouchResults?> {
                            override fun onSuccess(touchResults: IdentifyOperation.TouchResults?) {
                                // Null results are neither cached nor shown. On failure the stack
                                // trace is printed and the nearby model leaves its identifying
                                // state.
                                if (touchResults != null) {
                                    // Stored before display so a later call with equal criteria
                                    // takes the cached branch.
                                    identifyCache[identifyCriteria] = touchResults

                                    // Build info panel content from the identify results
                                    val newContent = InfoPanelContent
                                            .fromIdentifyResults(point, touchResults,
                                                    mapViewController)

                                    showInfoPanel(newContent)
                                }
                            }

                            override fun onFailure(error: Throwable?) {
                                error?.printStackTrace()
                                viewModel.nearbyViewModel.identifying = false
                            }
                        })
            }
        }
    }

    /**
     * Content is set before identifying is cleared, so the model leaves its identifying state only
     * once the new content is in place.
     */
    private fun showInfoPanel(newContent: InfoPanelContent) {
        val nearbyModel = viewModel.nearbyViewModel
        nearbyModel.content = newContent
        nearbyModel.identifying = false
    }

    /**
     * Looked up from the activity on each access, in private mode, under the name below.
     */
    private val preferences: SharedPreferences
        get() = mapViewController.activity.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        const val SHARED_PREFERENCES_NAME =
                "com.esri.appframework.viewcontrollers.map.DropPinPresenter"
        const val SELECTED_TAB_INDEX = "selected_tab_index"
    }

    /**
     * Visibility changes need no action here.
     */
    override fun setViewVisibility(detailContentView: View, visible: Boolean) {
    }
}
