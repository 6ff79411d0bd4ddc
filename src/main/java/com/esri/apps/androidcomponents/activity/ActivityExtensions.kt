package com.esri.apps.androidcomponents.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Null-safe. True only for a non-null activity that is neither destroyed nor finishing, so callers
 * can check it before touching views or windows.
 */
fun Activity?.isAlive(): Boolean = this != null && !isDestroyed && !isFinishing

/**
 * Sets the [Window.getStatusBarColor] to the given color.
 *
 * This *will not* call [Window.setStatusBarColor] if the SDK version is not Android Lollipop
 * or above (and thus will not cause a crash pre-Lollipop).
 */
fun Activity?.setStatusBarColor(@ColorInt colorResId: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this?.window?.statusBarColor = colorResId
    }
}

fun Activity?.setStatusBarColorFromColorRes(@ColorRes colorResId: Int) =
        this?.let {
            // A null activity returns null and resolves no color.
            setStatusBarColor(ContextCompat.getColor(this, colorResId))
        }

/**
 * Return the content view for this given activity.
 */
val Activity.contentView: View?
    get() = window.decorView.findViewById<View>(android.R.id.content)

/**
 * Return the navigation bar height in pixels.  This function defaults to 0 when there is no
 * positive difference between the display's [DisplayMetrics.heightPixels] and its real height.
 *
 * @return The height in pixels of the navigation bar.
 */
val Activity.navigationBarHeightPx: Int
    get() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val windowHeight = metrics.heightPixels

        val realMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(realMetrics)
        val realWindowHeight = realMetrics.heightPixels

        // Real height includes system bars that heightPixels leaves out. For example, 2280 real
        // minus 2148 usable gives 132. A zero or negative difference is clamped to 0.
        return (realWindowHeight - windowHeight).let { if (it <= 0) 0 else it }
    }

/**
 * Return the [InputMethodManager] singleton which is used to control interaction with the keyboard.
 *
 * @return The keyboard interaction service.
 */
val Activity.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Request that the keyboard is dismissed from view.  If no view has focus, this does nothing.
 */
fun Activity.dismissKeyboard() {
    val currentView = currentFocus
    currentView?.let {
        // Flags of 0 put no restriction on the hide. The focused view's token picks the window
        // whose keyboard is dismissed.
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

/**
 * Square or undefined orientations count as not landscape.
 */
val Activity.isInLandscape: Boolean
    get() =  resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
