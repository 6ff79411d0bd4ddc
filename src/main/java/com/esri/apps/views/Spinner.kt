package com.esri.apps.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSpinner

/**
 * Each constructor forwards unchanged to the matching AppCompatSpinner overload, so the view can
 * be inflated from XML with any style or mode.
 */
class Spinner : AppCompatSpinner {
    constructor(context: Context) : super(context)
    constructor(context: Context, mode: Int) : super(context, mode)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int)
            : super(context, attrs, defStyleAttr, mode)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int, popupTheme: Resources.Theme?)
            : super(context, attrs, defStyleAttr, mode, popupTheme)

    // A Spinner's dropdown popup is technically an internal class of AppCompatSpinner called DropdownPopup,
    // so the Spinner class can't dismiss the dropdown popup directly.
    // Calling the Spinner's onDetached method will dismiss the dropdown popup without affecting other parts of the view.
    fun dismiss() {
        onDetachedFromWindow()
    }
}
