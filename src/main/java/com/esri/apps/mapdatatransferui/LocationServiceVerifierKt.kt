/*
 * Activity extensions that open this app's info screen or the system location source settings. The
 * verifier calls them after subscribing to the resume event.
 */
package com.esri.apps.mapdatatransferui

import android.app.Activity
import android.content.Intent
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import com.esri.apps.androidcomponents.context.createApplicationInfoIntent

private const val APPLICATION_INFO_REQUEST_CODE: Int = 10
internal fun Activity.startApplicationInfoActivity()
{
	startActivityForResult(createApplicationInfoIntent(), APPLICATION_INFO_REQUEST_CODE)
}

internal fun Activity.startLocationSettingsActivity()
{
	val intent = Intent(ACTION_LOCATION_SOURCE_SETTINGS)
	startActivity(intent)
}
