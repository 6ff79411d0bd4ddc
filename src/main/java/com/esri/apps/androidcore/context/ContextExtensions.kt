package com.esri.apps.androidcore.context

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.res.Configuration
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.storage.StorageManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import java.util.Locale

/**
 * For accessing the system clipboard manager.
 */
val Context.clipboardManager: ClipboardManager? get() = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

/**
 * Returns the [Locale] associated with the current configuration.
 */
val Context.currentLocale: Locale get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) resources.configuration.locales[0] else resources.configuration.locale

/**
 * Provides the [RestrictionsManager] for managing application restrictions and
 * communication between a restrictions provider app and applications whose
 * restrictions are being managed.
 */
val Context.restrictionsManager: RestrictionsManager? get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager else null

/**
 * Label of the current application.
 */
val Context.appName: String get() = applicationInfo.loadLabel(packageManager).toString()



/**
 * @return A [InputMethodManager] to access input methods.
 */
val Context.inputMethodManager: InputMethodManager? get() = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

/**
 * To give access to the Android Location Manager.
 *
 * @return The location-based services manager.
 */
val Context.locationManager get() = getSystemService(Context.LOCATION_SERVICE) as? LocationManager

/**
 * @return A [WindowManager] to access the Android window manager.
 */
val Context.windowManager get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

/**
 * Returns a `SensorManager` to access Android sensors.
 *
 * Example of use:
 *
 *      with (sensorManager) {
 *          val m = getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
 *      }
 */
val Context.sensorManager get() = getSystemService(Context.SENSOR_SERVICE) as SensorManager

/**
 * For accessing [NotificationManager] to notify the user of events that happen in the background.
 */
val Context.notificationManager get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * This identifies whether the display is in landscape mode.
 */
val Context.isLandscapeOrientation get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * This identifies whether the display is in portrait mode.
 */
val Context.isPortraitOrientation get() = !isLandscapeOrientation

/**
 * Returns the [ConnectivityManager] for use of network interfaces. It may provide
 * information on network status changes, states, and control of default network
 * preferences.
 */
val Context.connectivityManager get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * This identifies whether the active network is a wifi network.
 *
 * Returns false if there is no active network.
 */
val Context.isWifiConnected get() = connectivityManager.activeNetworkInfo?.let {
    // Only the active network is checked. With no active network, the elvis yields false. An
    // active network of any other type, such as mobile or ethernet, also gives false, even when a
    // Wi-Fi network is available.
    it.type == ConnectivityManager.TYPE_WIFI
} ?: false

/**
 * To access a [StorageManager] for use in accessing the storage volumes on an
 * application's device.
 *
 * Some example uses:
 * To determine how much storage is available for a particular local volume,
 * check the [getAllocatableBytes][StorageVolume.getAllocatableBytes].
 * See [isEncrypted][StorageVolume.isEncrypted] to determine if the volume being
 * accessed is written to an encrypted partition.
 */
val Context.storageManager get() = getSystemService(Context.STORAGE_SERVICE) as StorageManager

/**
 * To access the [SystemService] that handles the downloading of large files for
 * applications.
 */
val Context.downloadManager get() = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

/**
 * Check whether the current configuration has dark mode enabled.
 */
val Context.isDarkModeEnabled get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Check if the device has a GPS chip.
 */
val Context.hasGpsChip get() = locationManager?.getProvider(LocationManager.GPS_PROVIDER) != null
