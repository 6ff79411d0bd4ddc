package unnamed

import android.view.View

/**
 * Sets and resets the visibility of a view.
 */
interface ViewVisibilityListener {
    /**
     * Shows or hides the view.
     */
    fun setViewVisibility(view: View, visible: Boolean)
    /**
     * Puts the view back to its reset state.
     */
    fun resetView(view: View)
}
