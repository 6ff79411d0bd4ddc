/*
 * Turns the enter key into a single callback per keystroke.
 */
package com.esri.apps.views.helpers

import android.view.KeyEvent
import android.view.View

/** Runs [onEnter] when the enter key is released. */
class EnterKeyListener(private val onEnter: Runnable) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) onEnter.run()
        // Enter is consumed on both press and release, so its default action never runs, but
        // onEnter runs only on release.
        return true
    }
}
