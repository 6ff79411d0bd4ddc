/*
 * Widens a dialog's window to full parent width, keeping content height, only when a boolean
 * resource allows it.
 */
package com.esri.apps.androidcore

import android.app.Dialog
import android.view.WindowManager

fun Dialog.showFullWidth() {
    if (context.resources.getBoolean(R.bool.eaf_allow_alert_dialog_full_width)) {
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
