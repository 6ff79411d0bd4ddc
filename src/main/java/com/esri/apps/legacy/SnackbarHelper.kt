/*
 * Builds snackbars on a shared view and applies the default style when each one is created and
 * again when it is shown. Callers must assign view before calling make, because it is lateinit.
 */
package com.esri.apps.legacy

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.esri.apps.views.extensions.applyDefaultStyle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class SnackbarHelper {

    @ColorInt
    var actionColor: Int? = null

    lateinit var view: View

    /**
     * Resolved from view's context on every read, so view must be set first.
     */
    private val defaultColor: Int
        get() = ContextCompat.getColor(view.context, R.color.snackbar_action_text_color)

    fun make(text: CharSequence, duration: Int): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        snackbar.applyDefaultStyle()
        // An empty lambda is passed, so the callback only restyles the snackbar.
        addOnShownCallback(snackbar) { }
        return snackbar
    }

    fun make(@StringRes stringResId: Int, duration: Int): Snackbar {
        val snackbar = Snackbar.make(view, stringResId, duration)
        snackbar.applyDefaultStyle()
        addOnShownCallback(snackbar) { }
        return snackbar
    }

    /**
     * Adds a callback that restyles the snackbar once shown and then runs onShown if it is
     * non-null; apply returns the same snackbar.
     */
    private fun addOnShownCallback(snackbar: Snackbar, onShown: (() -> Unit)?) = snackbar.apply {
        addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
                transientBottomBar?.applyDefaultStyle()
                onShown?.invoke()
            }
        })
    }

}
