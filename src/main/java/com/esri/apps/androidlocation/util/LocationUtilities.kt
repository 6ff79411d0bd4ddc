/*
 * Reports whether the GPS or network location provider is enabled by combining the
 * LocationManager's list of providers with the secure LOCATION_MODE setting. Both public provider
 * checks go through isProviderEnabled, which rejects unknown provider names, returns false for
 * providers missing from the device and then maps the current mode onto the requested provider.
 */
package com.esri.apps.androidlocation.util

import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import com.esri.apps.androidlocation.locationManager
import com.esri.apps.core.logError

object LocationUtilities {
    fun areLocationServicesEnabled(context: Context) =
            isGpsProviderEnabled(context) || isNetworkProviderEnabled(context)
    fun isGpsProviderEnabled(context: Context) = isProviderEnabled(context, LocationManager.GPS_PROVIDER)
    fun isNetworkProviderEnabled(context: Context) = isProviderEnabled(context, LocationManager.NETWORK_PROVIDER)

    private fun isProviderEnabled(context: Context, providerName: String): Boolean {
        if (!isProviderSupported(providerName)) {
            // Any name other than the GPS or network provider throws instead of returning false.
            throw RuntimeException(String.format("Location provider \"%s\" is not supported.", providerName))
        }

        // A provider the device lacks is reported off without reading the mode setting.
        if (!context.locationManager.allProviders.contains(providerName)) return false

        val locationMode = getLocationMode(context)
        return when (providerName) {
            // GPS counts as on only in high-accuracy or sensors-only mode.
            LocationManager.GPS_PROVIDER -> locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ||
                    locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
            // Network counts as on in every mode except off and sensors-only, so high-accuracy and
            // battery-saving both pass.
            LocationManager.NETWORK_PROVIDER -> locationMode != Settings.Secure.LOCATION_MODE_OFF &&
                    locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY
            else -> false
        }
    }

    private fun isProviderSupported(providerName: String) = when(providerName) {
        LocationManager.GPS_PROVIDER -> true
        LocationManager.NETWORK_PROVIDER -> true
        else -> false
    }

    private fun getLocationMode(context: Context) = try {
        Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
    } catch (e: Settings.SettingNotFoundException) {
        logError(this, e.message ?: "getLocationMode: failed!", e)
        // A missing setting is treated as off, which makes both provider checks return false.
        Settings.Secure.LOCATION_MODE_OFF
    }
}
