/*
 * Keeps a stack of view models for the map's bottom and side panels and has a PanelCoordinator
 * show the top entry. Back handling collapses an expanded bottom panel first, then pops the stack
 * and shows the new top entry, and hides everything once one entry is left. Each entry stores its
 * display mode and onShown callback, so a re-shown entry returns to the same kind of panel.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.esri.apps.event.Event
import com.esri.apps.event.observable.ObservableValue
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.BottomPanelViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.SidePanelViewModel
import com.esri.apps.mvvmcomponents.bottomsheet.isOpen
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import java.util.Stack

/**
 * Presents bottom and side panels.
 */
class MapPanelController(isCompact: () -> Boolean) {
  private val mapPanel = PanelCoordinator(isCompact)
  private val contentStack = Stack<Entry>()

  val bottomPanel: BottomPanelViewModel get() = mapPanel.bottomPanel
  val sidePanel: SidePanelViewModel get() = mapPanel.sidePanel
  val panelState: ObservableValue<PanelCoordinator.PanelState> get() = mapPanel.state
  val content: ObservableValue<ViewModel?> = mapPanel.content
  val onBottomPanelSlide: Event<Float> = mapPanel.bottomPanel.onSlide
  val onSidePanelSlide: Event<Float> = mapPanel.sidePanel.onSlide
  val onHidden: Event<Unit> = mapPanel.onHidden

  fun createBottomPanelView(container: ViewGroup): View = DataBindingUtils.createView(container.context, container, mapPanel.bottomPanel, true, true)
  fun createSidePanelView(container: ViewGroup): View = DataBindingUtils.createView(container.context, container, mapPanel.sidePanel, true, true)

  private data class Entry(
    val viewModel: ViewModel,
    val onShown: (() -> Unit)?,
    val displayMode: PanelCoordinator.DisplayMode = PanelCoordinator.DisplayMode.AUTO
  )

  fun setRoot(viewModel: ViewModel, onShown: (() -> Unit)? = null) {
    contentStack.clear()
    pushContent(viewModel, onShown)
  }

  /**
   * Pushes content onto the stack and shows it on a panel.
   */
  fun pushContent(viewModel: ViewModel, onShown: (() -> Unit)?) {
    // Entries pushed here keep the AUTO display mode. showTopContent passes that mode back when
    // this entry is shown again after a pop.
    contentStack.push(Entry(viewModel, onShown))
    mapPanel.show(viewModel, onCompleted = onShown)
  }

  fun replaceTop(viewModel: ViewModel, onShown: (() -> Unit)?) {
    if (!contentStack.isEmpty()) {
      contentStack.pop()
    }
    pushContent(viewModel, onShown)
  }

  fun onBackPressed(): Boolean {
    // An expanded bottom panel is collapsed first, and the back press is consumed without touching
    // the stack.
    return if (panelState.value == PanelCoordinator.PanelState.BOTTOM_PANEL_EXPANDED) {
      bottomPanel.collapse()
      true
    } else {
      goBack()
    }
  }

  /**
   * Shows the previous content, or hides all panels when only one entry is left.
   * Returns false if no panel is open.
   */
  fun goBack(): Boolean = when {
    !mapPanel.isAnyPanelOpen -> false
    // With entries [A, B], B is popped and A is shown again. With only [A] left, the next call
    // hides the panels and empties the stack.
    contentStack.size > 1 -> {
      contentStack.pop()
      showTopContent()
      true
    }
    else -> {
      hideAll()
      true
    }
  }

  private fun showTopContent() {
    // peek leaves the entry on the stack for later back steps. java.util.Stack.peek throws
    // EmptyStackException if the stack is empty.
    val entry = contentStack.peek()
    mapPanel.show(entry.viewModel, entry.displayMode, entry.onShown)
  }

  fun dismissBottomPanel() {
    if (!mapPanel.isOpen) return
    mapPanel.hide {
      showTopContent()
    }
  }

  fun showBottomPanel(viewModel: ViewModel, onShown: (() -> Unit)?) {
    contentStack.clear()
    // Clears the history and marks the entry BOTTOM_PANEL, so later re-shows through goBack or
    // dismissBottomPanel keep it in the bottom panel.
    val entry = Entry(viewModel, onShown, PanelCoordinator.DisplayMode.BOTTOM_PANEL)
    contentStack.push(entry)
    mapPanel.show(viewModel, entry.displayMode, entry.onShown)
  }

  /**
   * Either bottom panel state hides an expanded side panel and records the state code, and an open
   * side panel hides the bottom panel, so one panel shows at a time. Sliding and other states
   * change nothing.
   */
  fun onPanelStateChanged(newState: PanelCoordinator.PanelState) {
    when (newState) {
      PanelCoordinator.PanelState.BOTTOM_PANEL_EXPANDED -> {
        if (mapPanel.sidePanel.isExpanded) mapPanel.sidePanel.hide()
        bottomPanel.requestedState = toStateCode(newState)
      }
      PanelCoordinator.PanelState.BOTTOM_PANEL_COLLAPSED -> {
        if (mapPanel.sidePanel.isExpanded) mapPanel.sidePanel.hide()
        bottomPanel.requestedState = toStateCode(newState)
      }
      PanelCoordinator.PanelState.SIDE_PANEL_OPEN -> {
        if (mapPanel.bottomPanel.isOpen) mapPanel.bottomPanel.hide()
      }
      PanelCoordinator.PanelState.BOTTOM_PANEL_SLIDING,
      PanelCoordinator.PanelState.SIDE_PANEL_SLIDING -> {
        // Nothing to do while a panel is sliding.
      }
      else -> {
      }
    }
  }

  // Maps a panel state to the matching bottom sheet state value.
  private fun toStateCode(state: PanelCoordinator.PanelState): Int = when (state) {
    // Only the expanded and collapsed cases are reached from onPanelStateChanged. Any other state,
    // such as SIDE_PANEL_OPEN, throws IllegalStateException.
    PanelCoordinator.PanelState.BOTTOM_PANEL_SLIDING -> 1
    PanelCoordinator.PanelState.BOTTOM_PANEL_EXPANDED -> 3
    PanelCoordinator.PanelState.BOTTOM_PANEL_COLLAPSED -> 4
    PanelCoordinator.PanelState.BOTTOM_PANEL_HIDDEN -> 5
    else -> error("Unknown state")
  }

  fun reset() {
    mapPanel.closeAll()
    contentStack.clear()
  }

  /**
   * Gives Java callers a no-argument hideAll. Unlike reset, this goes through hide and passes the
   * callback on.
   */
  @JvmOverloads
  fun hideAll(callback: (() -> Unit)? = null) {
    mapPanel.hide(callback)
    contentStack.clear()
  }
}
