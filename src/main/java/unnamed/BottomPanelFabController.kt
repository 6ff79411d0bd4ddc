package unnamed

import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * An implementation of [PanelListener] that removes a FAB from the UI (using [FloatingActionButton.hide]) when
 * the map panel's bottom panel expands to full screen.
 */
class BottomPanelFabController : PanelListener {

    private var bottomPanel: BottomPanelViewModel? = null
    /**
     * wasShown is set only when this class hides a visible FAB. wasHiddenByMe is cleared when it
     * is re-shown. Together they limit re-showing to a FAB this class hid.
     */
    private var wasShown = false
    private var wasHiddenByMe = false
    /**
     * May be set or replaced at any time; cleared when the panel detaches.
     */
    var fab: FloatingActionButton? = null
    var isEnabled = true
        private set

    private val valueChangedEventHandler = { _: Any, state: Int ->
        if (isEnabled) {
            if (shouldHideFor(state)) {
                // Read once into a local so the null check and hide act on the same instance.
                val currentFab: FloatingActionButton? = fab

                if (currentFab != null && currentFab.isShown) {
                    // Hide the FAB if we need to.
                    currentFab.hide()
                    wasShown = true
                    wasHiddenByMe = true
                }
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
                // Re-show the FAB only if we have hidden it and the user dismissed the panel.
                // This keeps the FAB hiding and showing in sync with user initiated actions.
                if (wasShown && wasHiddenByMe) {
                    fab?.show()
                    wasHiddenByMe = false
                }
            }
        }
    }

    /**
     * The last state the panel was in when it wasn't sliding up or down (or being dragged).
     */
    private fun lastRestingState(): Int = bottomPanel?.lastRestingState ?: BottomSheetBehavior.STATE_HIDDEN

    /**
     * `true` if [newState] indicates that the [fab] should hide.
     */
    private fun shouldHideFor(newState: Int): Boolean {
        // With no panel attached the resting state counts as hidden, so nothing is hidden.
        val currentStateCollapsed = lastRestingState() == BottomSheetBehavior.STATE_COLLAPSED

        // Hide the FAB if the panel leaves its collapsed state towards full screen
        return (currentStateCollapsed && bottomPanel?.requestedState != BottomSheetBehavior.STATE_HIDDEN &&
                (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_EXPANDED))
    }

    override fun onPanelEvent(mapPanel: MapPanelController) {
        bottomPanel = mapPanel.bottomPanel
        mapPanel.bottomPanel.state.valueChangedEvent.subscribe(valueChangedEventHandler)
    }

    override fun onPanelChanged() {
        bottomPanel?.state?.valueChangedEvent?.unsubscribe(valueChangedEventHandler)

        // Clean up any state we have.
        if (wasShown && wasHiddenByMe) {
            // Restore a FAB this class hid before dropping the references, so it is not left
            // hidden after detaching.
            fab?.show()
        }

        bottomPanel = null
        fab = null
        wasShown = false
        wasHiddenByMe = false
    }
}
