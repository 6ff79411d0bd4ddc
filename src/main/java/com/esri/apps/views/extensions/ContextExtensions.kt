package com.esri.apps.views.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** Height of the system status bar in pixels, or null when the platform does not define one. */
fun Context.getStatusBarHeight(): Int? {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else null
}

/** The value of [attr] in this context's theme, references resolved. */
fun Context.resolveThemeAttribute(@AttrRes attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }
