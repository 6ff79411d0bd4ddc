/*
 * Context extensions that read device and app state on demand: battery level and status, default
 * preferences, permissions, network, screen size class, pixel conversion and managed app
 * restrictions. Every getter recomputes its value on each access and caches nothing. When data is
 * missing, the getters fall back to neutral values such as 0.0, BATTERY_STATUS_UNKNOWN, false or
 * null.
 */
package com.esri.apps.androidcomponents.system

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import androidx.core.content.ContextCompat
import com.esri.apps.androidcomponents.R
import com.esri.apps.androidcore.context.connectivityManager
import com.esri.apps.androidcore.context.restrictionsManager

/**
 * Keys looked up in the managed app restrictions bundle.
 */
private const val APP_RESTRICTION_ANONYMOUS_ACCESS = "anonymousAccess"
private const val APP_RESTRICTION_PORTAL_URL = "portalURL"

val Context.batteryIntent: Intent?
    get() {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver does not register anything; it only returns the current sticky battery
        // broadcast, or null if there is none.
        return registerReceiver(null, filter)
    }

val Context.batteryPercent: Double
    get() {
        val intent = batteryIntent ?: return 0.0
        val bundle = intent.extras ?: return 0.0
        // Bundle lookups return Any, and the safe cast yields 0.0 when the extra is absent or is
        // not an Int.
        val level = bundle[BatteryManager.EXTRA_LEVEL] as? Int ?: return 0.0
        val scale = bundle[BatteryManager.EXTRA_SCALE] as? Int ?: return 0.0

        // For example, level 45 and scale 50 give 45 / 50.0 * 100 = 90.0.
        return level / scale.toDouble() * 100
    }

val Context.batteryStatus: Int
    get() {
        val intent = batteryIntent ?: return BatteryManager.BATTERY_STATUS_UNKNOWN
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
    }

val Context.defaultSharedPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)

fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

val Context.isLocationPermissionGranted: Boolean
    get() = isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

val Context.networkInfo: NetworkInfo?
    get() {
        return connectivityManager.activeNetworkInfo
    }

val Context.hasInternetConnection: Boolean
    get() {
        val networkInfo = this.networkInfo
        // A missing active network counts as offline, while a network that is still connecting
        // counts as connected.
        return networkInfo?.isConnectedOrConnecting ?: false
    }

fun Context.isTablet(): Boolean {
    // The boolean resource is chosen by resource qualifiers, and isPhone below returns its
    // negation.
    return resources.getBoolean(R.bool.is_smallest_width_larger_than_600dp)
}

fun Context.isPhone(): Boolean {
    return resources.getBoolean(R.bool.is_smallest_width_larger_than_600dp).not()
}

fun Context.pixelsToDp(px: Int): Float {
    val metrics = resources.displayMetrics
    // densityDpi is divided by the 160 dpi baseline, so 480 dpi gives 3.0 and 300 px becomes 100
    // dp.
    val dpi = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return px / dpi
}

/**
 * Reads the portal URL provided through the managed app restrictions, if any.
 */
val Context.portalUrlFromAppRestrictions: String?
    get() {
        return restrictionsManager?.applicationRestrictions?.getString(APP_RESTRICTION_PORTAL_URL, null)
    }

val Context.anonymousAccessFromAppRestrictions: Boolean
    get() {

        // If there is no restrictions manager or no bundle, anonymous access is reported as false.
        val restrictionsBundle = restrictionsManager?.applicationRestrictions ?: return false

        var status = false

        Log.i("APP_RESTRICTIONS", "MDM Parameter is: ${restrictionsBundle[APP_RESTRICTION_ANONYMOUS_ACCESS]}")

        // Boolean true, Int 1 or the string "true" in any case give true; for example "TRUE" gives
        // true and 2 gives false. Any other type keeps false.
        restrictionsBundle?.let {
            it[APP_RESTRICTION_ANONYMOUS_ACCESS]?.let { str ->
                when (str) {
                    is Boolean -> status = str
                    is Int -> status = str == 1
                    is String -> status = str.toLowerCase() == "true"
                }

            }
        }

        return status
    }

fun Context.canHandleIntent(intent: Intent): Boolean {
    // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, and a null
    // packageManager gives false.
    return packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
}
