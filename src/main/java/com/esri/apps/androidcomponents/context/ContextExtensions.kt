package com.esri.apps.androidcomponents.context

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** An intent that opens the system's details screen of this application. */
fun Context.createApplicationInfoIntent() =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
