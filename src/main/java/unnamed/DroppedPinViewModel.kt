/*
 * Builds the dropped-pin panel from two tabs, details and nearby, and passes activation and
 * deactivation on to the supplied callbacks. A tab change first runs the caller's callback and
 * then points the shared scroll provider at the new tab's recycler view.
 */
package unnamed

import com.esri.appframework.R
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView.ElementSelectionListener
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider

class DroppedPinViewModel(selectedTabIndex: Int,
                          resourceProvider: ResourceProvider,
                          details: List<ViewModel>,
                          val scrollViewProvider: ScrollViewProvider,
                          nearbyRecyclerViewListener: ElementSelectionListener,
                          onTabChanged: (Int) -> Unit,
                          private val activated: () -> Unit,
                          private val deactivated: () -> Unit) : ViewModel(R.layout.eaf_drop_pin_view_model), ActivateListener {
    override fun onActivated() {
        activated()
    }

    override fun onDeactivated() {
        deactivated()
    }

    private val detailsViewModel = DroppedPinDetailsViewModel(details)
    val nearbyViewModel = DroppedPinNearbyViewModel(nearbyRecyclerViewListener)

    val tabs = listOf<ViewModel>(detailsViewModel, nearbyViewModel)
    /**
     * selectedTabIndex must be 0 (details) or 1 (nearby); any other value throws during
     * construction.
     */
    var initialViewModel = tabs[selectedTabIndex]
        private set
    /**
     * Gives each tab its title from resources; any other view model gets null.
     */
    val titleDelegate: (ViewModel) -> String? = {
        when (it) {
            is DroppedPinDetailsViewModel -> resourceProvider.getString(R.string.eaf_dropped_pin_details)
            is DroppedPinNearbyViewModel -> resourceProvider.getString(R.string.eaf_dropped_pin_whats_here)
            else -> null
        }
    }

    /**
     * Sets both tabs back to the top, their starting value of 0.
     */
    fun resetScrollPositions() {
        detailsViewModel.scrollPosition = 0
        nearbyViewModel.scrollPosition = 0
    }

    /**
     * Falls back to 0 when a tab supplies no scroll view id; an index outside the two tabs throws.
     */
    val tabSelectedListener = { index: Int ->
        onTabChanged(index)
        scrollViewProvider.scrollViewId = (tabs[index] as? ScrollViewIdSupplier)?.scrollViewId ?: 0
    }
}
