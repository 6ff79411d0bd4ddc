/*
 * Keeps the window full screen while at least one item has asked for it, so several callers can
 * share it. activateFor and deactivateFor change the set of items, and the window only switches
 * when the set goes from empty to non-empty or back.
 */
package com.esri.apps.androidcomponents.system

import android.view.Window

class WindowFullScreenManager(
    val window: Window
) {

    /**
     * Items are matched by equality, so activating the same item twice counts once, and one
     * deactivateFor releases it.
     */
    private val fullScreenItems = mutableSetOf<Any>()
    private var isFullScreen = false

    fun activateFor(item: Any) {
        fullScreenItems.add(item)
        updateFullScreenState()
    }

    fun deactivateFor(item: Any) {
        fullScreenItems.remove(item)
        updateFullScreenState()
    }

    private fun updateFullScreenState() {
        val shouldBeFullScreen = fullScreenItems.isNotEmpty()

        if (shouldBeFullScreen != isFullScreen) {
            if (shouldBeFullScreen) {
                window.setFullscreenWithTransparentStatusBar()
            } else {
                window.setNormalScreenWithStatusBarColor(null)
            }

            isFullScreen = shouldBeFullScreen
        }
    }

}
