/*
 * Shows or hides the soft keyboard for the activity's focused view, then runs an optional
 * callback. The callback runs at once when there is no focused view, the input method is inactive
 * (hide only), or the request returns false. Otherwise the ResultReceiver posts it on the main
 * thread 250 ms after the input method reports any result. The returned Boolean is the request's
 * own result, or false when no request was made.
 */
package com.esri.apps.androidcomponents.system

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager

fun InputMethodManager.show(activity: Activity, onShownRunnable: (() -> Unit)? = null): Boolean {

    activity.currentFocus?.let {

        val showResult = showSoftInput(it, 0, createResultReceiver(onShownRunnable))

        if (!showResult) {
            onShownRunnable?.invoke()
        }

        return showResult
    }

    onShownRunnable?.invoke()

    return false
}

fun InputMethodManager.hide(activity: Activity, onHiddenRunnable: (() -> Unit)? = null): Boolean {

    // An inactive input method has nothing to hide, so the callback runs immediately.
    if (!this.isActive) {
        onHiddenRunnable?.invoke()
        return false
    }

    activity.currentFocus?.let {

        val hiddenResult = hideSoftInputFromWindow(it.windowToken, 0, createResultReceiver(onHiddenRunnable))

        if (!hiddenResult) {
            onHiddenRunnable?.invoke()
        }

        return hiddenResult
    }

    onHiddenRunnable?.invoke()

    return false
}

private fun createResultReceiver(onHiddenRunnable: (() -> Unit)?): ResultReceiver {

    val mainThreadHandler = Handler(Looper.getMainLooper())

    return object : ResultReceiver(mainThreadHandler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            onHiddenRunnable?.let {
                // Runs for any result code, including one reporting that nothing changed.
                mainThreadHandler.postDelayed({ it() }, 250)
            }
        }
    }
}
