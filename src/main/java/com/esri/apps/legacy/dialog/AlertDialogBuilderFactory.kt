/*
 * Creates AlertDialog.Builders with a fixed theme for whatever Activity the provider supplies
 * asynchronously, and passes each builder to a callback instead of returning it.
 */
package com.esri.apps.legacy.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.legacy.R

class AlertDialogBuilderFactory(
    private val activityProvider: AsyncActivityProvider,
    private val theme: Int = R.style.eaf_alert_dialog_theme
) {
    fun createAlertDialogBuilder(callback: (AlertDialog.Builder) -> Unit) {
        // The callback runs only when the provider delivers an activity, possibly after this
        // method returns.
        activityProvider.get { activity ->
            callback(createAlertDialogBuilder(activity))
        }
    }

    private fun createAlertDialogBuilder(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity, theme)
    }
}
