package unnamed

object ViewUtils {
    /**
     * Rebinds every property of the content the panel shows.
     */
    @JvmStatic
    fun refresh(panel: MapPanelController) {
        panel.content.value?.notifyChange()
    }
}
