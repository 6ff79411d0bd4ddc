/*
 * Maps a bearing in degrees to a localized compass label: the four exact cardinal angles get their
 * own labels, and each range between them gets an intercardinal label.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider

internal class CompassBearingFormatter(private val resourceProvider: ResourceProvider) : BearingFormatter {

    override fun formatBearing(bearing: Double): String {

        // Branches are tried in order, so 0.0 must come before the range that also contains it;
        // 45.0, for example, yields the northeast label.
        return when (bearing) {
            0.0 -> resourceProvider.getString(R.string.coordinate_north_label)
            in 0.0..<90.0 -> resourceProvider.getString(R.string.coordinate_north_east_label)
            90.0 -> resourceProvider.getString(R.string.coordinate_east_label)
            in 90.0..<180.0 -> resourceProvider.getString(R.string.coordinate_south_east_label)
            180.0 -> resourceProvider.getString(R.string.coordinate_south_label)
            in 180.0..<270.0 -> resourceProvider.getString(R.string.coordinate_south_west_label)
            // Every bearing from 270 upward reads as northwest; a negative value or NaN matches no
            // branch and throws.
            270.0 -> resourceProvider.getString(R.string.coordinate_west_label)
            in 270.0..Double.POSITIVE_INFINITY -> resourceProvider.getString(R.string.coordinate_north_west_label)
            else -> throw Exception("Unexpected bearing")
        }
    }
}
