/*
 * Switches a window between an edge-to-edge layout with a transparent status bar and a normal
 * layout with an optional status bar color. The second function clears the visibility and
 * no-limits flags that the first one sets.
 */
package com.esri.apps.androidcomponents.system

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat

fun Window.setFullscreenWithTransparentStatusBar() {

    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

    setStatusBarColor(Color.TRANSPARENT)
}

fun Window.setNormalScreenWithStatusBarColor(newStatusBarColor: Int?) {

    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

    clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

    newStatusBarColor?.let {
        // newStatusBarColor is a color resource id resolved through ContextCompat, and null leaves
        // the current status bar color as it is.
        setStatusBarColor(ContextCompat.getColor(this@setNormalScreenWithStatusBarColor.context, it))
    }
}
