package com.esri.apps.settings.extensions

import android.content.Context
import com.esri.apps.settings.units.Units
import com.esri.arcgisruntime.portal.PortalUser

private val imperialCountries = setOf("US", "LR", "MM")

/**
 * The user's profile units ("english" or "metric"); without them, the device locale's usual system.
 */
fun PortalUser.defaultUnits(context: Context): Units = when (unknownJson?.get("units")) {
    "english" -> Units.Imperial
    "metric" -> Units.Metric
    else -> {
        val country = context.resources.configuration.locales[0].country
        if (country in imperialCountries) Units.Imperial else Units.Metric
    }
}
