/*
 * Declares callbacks for panel changes and events from MapPanelController.
 */
package unnamed

interface PanelListener {
    fun onPanelChanged()
    fun onPanelEvent(controller: MapPanelController)
}
