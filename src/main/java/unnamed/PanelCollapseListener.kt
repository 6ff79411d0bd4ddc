/*
 * Subscribes to the controller's bottom panel state and runs the optional callback on an
 * expanded-to-collapsed change. onPanelChanged must follow onPanelEvent to unsubscribe and drop
 * the panel.
 */
package unnamed

import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel

class PanelCollapseListener(var callback: (() -> Unit)? = null) : PanelListener {
  private var bottomPanel: BottomPanelViewModel? = null
  /**
   * Falls back to 5, the code toStateCode gives BOTTOM_PANEL_HIDDEN, while no panel is attached.
   */
  private val lastRestingState: Int get() = bottomPanel?.lastRestingState ?: 5

  // Invokes the callback when the panel goes from expanded to collapsed.
  private val valueChangedEventHandler = { _: Any, i: Int ->
    if (i == 4 && lastRestingState == 3) callback?.invoke()
    Unit
  }

  override fun onPanelEvent(mapPanel: MapPanelController) {
    bottomPanel = mapPanel.bottomPanel
    mapPanel.bottomPanel.state.valueChangedEvent.subscribe(valueChangedEventHandler)
  }

  override fun onPanelChanged() {
    bottomPanel?.state?.valueChangedEvent?.unsubscribe(valueChangedEventHandler)
    bottomPanel = null
  }
}
