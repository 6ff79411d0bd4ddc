package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.legacy.utils.IntentUtils
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences

/**
 * A class that launches map directions on the current activity.
 * @param currentActivityProvider The current activity provider that provides the current activity to launch the directions on.
 */
class DirectionsLauncher(private val currentActivityProvider: CurrentActivityProvider) {
    /**
     * Supplies the availability check and the directions intent for one maps app.
     */
    private interface IntentHelper {
        /**
         * Whether this intent helper is available.
         */
        fun isAvailable(): Boolean

        /**
         * Create an intent with the given [point] and [destinationTitle].
         */
        fun createIntent(point: Point, destinationTitle: String): Intent
    }

    private class GoogleMapsIntentHelper constructor(private val currentActivityProvider: CurrentActivityProvider
    ) : IntentHelper {

        private val baseUriString = "google.navigation:q="

        /**
         * Lazy, so the probe runs once, against whichever activity is current on first access;
         * later installs or removals are not seen.
         */
        private val isAppInstalled: Boolean by lazy {
            val currentActivity = currentActivityProvider.getCurrentActivity()
            IntentUtils.canBeResolved(currentActivity, createViewIntent(baseUriString))
        }

        override fun createIntent(point: Point, destinationTitle: String): Intent {
            return createViewIntent(buildNavigationUri(point))
        }

        override fun isAvailable(): Boolean {
            return isAppInstalled
        }

        private fun buildNavigationUri(point: Point): String {
            // The point is already WGS84, so y (latitude) is passed before x (longitude).
            return baseUriString + formatCoordinates(point.y, point.x)
        }

        private fun createViewIntent(uri: String): Intent {
            return Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            )
        }

    }

    /**
     * Google maps intent helper.
     */
    private val googleMapsIntentHelper by lazy {
        GoogleMapsIntentHelper(currentActivityProvider)
    }

    /**
     * Whether this device can launch a map directions app.
     */
    val canStartDirectionsApp by lazy {
        googleMapsIntentHelper.isAvailable()
    }

    /**
     * Launches a directions [Intent] to the given [destination] with the given
     * [destinationTitle] with the current activity as the parent activity.
     */
    fun navigateTo(destination: Point, destinationTitle: String) {
        val currentActivity = currentActivityProvider.getCurrentActivity()

        /**
         * Projects the given [destination] to WGS84.
         */
        val wgs84Point = GeometryUtils.projectSafely(
            destination,
            SpatialReferences.getWgs84()
        ) as Point

        fun startIntent(helper: IntentHelper) {
            // Does nothing when no app handles the navigation scheme.
            if (!helper.isAvailable()) return
            val intent = helper.createIntent(wgs84Point, destinationTitle)
            currentActivity.startActivity(intent)
        }

        startIntent(googleMapsIntentHelper)
    }
}

private fun formatCoordinates(latitude: Double, longitude: Double) = "$latitude,$longitude"
