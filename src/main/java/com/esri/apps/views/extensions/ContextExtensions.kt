package com.esri.apps.views.extensions

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Height in pixels of the status bar over this activity's window, or null when the window reports none. */
fun Context.getStatusBarHeight(): Int? {
    val decorView = (this as? Activity)?.window?.peekDecorView() ?: return null
    return ViewCompat.getRootWindowInsets(decorView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top
}

/** The value of [attr] in this context's theme, references resolved. */
fun Context.resolveThemeAttribute(@AttrRes attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }
