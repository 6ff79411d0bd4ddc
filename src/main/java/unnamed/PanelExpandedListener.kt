/*
 * Reports every bottom panel state change as a boolean that is true only for code 3, the code
 * toStateCode gives BOTTOM_PANEL_EXPANDED. onPanelEvent subscribes, and onPanelChanged
 * unsubscribes and forgets the panel.
 */
package unnamed

import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel

class PanelExpandedListener(private val callback: (isExpanded: Boolean) -> Unit) : PanelListener {
  private var bottomPanel: BottomPanelViewModel? = null

  private val valueChangedEventHandler = { _: Any, i: Int ->
    callback(i == 3)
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
