package com.esri.apps.androidasalquartzcomponents.location

import android.location.LocationManager
import com.esri.apps.asal.location.Location

/** A position with finite coordinates inside the ranges of latitude and longitude. */
internal val android.location.Location.isValid: Boolean
    get() = latitude in -90.0..90.0 && longitude in -180.0..180.0

internal fun android.location.Location.getProviderType(): Location.ProviderType =
    if (provider == LocationManager.FUSED_PROVIDER) Location.ProviderType.GOOGLE_FUSED_API else Location.ProviderType.LOCATION_MANAGER
