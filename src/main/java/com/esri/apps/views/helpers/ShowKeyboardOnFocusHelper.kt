package com.esri.apps.views.helpers

import android.view.View
import android.view.Window
import android.view.WindowManager

/** Shows the soft keyboard in [window] when the watched view gains focus. */
class ShowKeyboardOnFocusHelper(private val window: Window?) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
