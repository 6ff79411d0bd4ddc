package com.esri.apps.androidcore.activities

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.esri.apps.event.Event
import com.esri.apps.event.plusAssign

/**
 * Locks each activity raised on [activityEvent] to the orientations that [configurationMatrix] allows for the device:
 * a large device has a smallest width of at least [smallestWidthForLargeDevice] dp.
 */
class OrientationLocker(
    activityEvent: Event<Activity?>,
    private val smallestWidthForLargeDevice: Int,
    private val configurationMatrix: ConfigurationMatrix,
    private val configuration: () -> Configuration
) {
    init {
        activityEvent += { _, activity -> activity?.let { lock(it) } }
    }

    private fun lock(activity: Activity) {
        val isLarge = configuration().smallestScreenWidthDp >= smallestWidthForLargeDevice
        val rule = if (isLarge) configurationMatrix.largeDeviceRule else configurationMatrix.compactDeviceRule
        activity.requestedOrientation = when {
            rule.portrait.allowed && !rule.landscape.allowed -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            rule.landscape.allowed && !rule.portrait.allowed -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /** Which orientations each kind of device allows; all are allowed by default. */
    class ConfigurationMatrix {
        val compactDeviceRule = Rule()
        val largeDeviceRule = Rule()
    }

    class Rule {
        val portrait = Orientation()
        val landscape = Orientation()
    }

    class Orientation {
        var allowed = true
    }
}
