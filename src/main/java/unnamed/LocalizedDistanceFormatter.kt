package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.unit.getAbbreviatedDisplayValue
import com.esri.apps.commonruntime.units.LinearUnits
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.arcgisruntime.geometry.LinearUnit

/**
 * Formats distances.
 *
 * @param resourceProvider The resource provider to get the unit names
 * @param unitsSettingsRepository The user's settings related to measurement units
 */
internal class LocalizedDistanceFormatter(
    private val resourceProvider: ResourceProvider,
    private val unitsSettingsRepository: UnitsSettingsRepository
) : DistanceFormatter {

    override fun formatDistance(distance: Double): String {
        // Picks the small and large unit for the user's system: metres and kilometres, or feet and
        // miles.
        val units = if (unitsSettingsRepository.isMetric) {
            LinearUnits.meters to LinearUnits.kilometers
        } else {
            LinearUnits.feet to LinearUnits.miles
        }
        val (smallerUnit: LinearUnit, largerUnit: LinearUnit) = units

        // Written as a negated >= so that NaN is rejected along with negatives; zero is allowed.
        if (!(distance >= 0.0)) {
            throw RuntimeException("Distance is negative")
        }
        return formatDistanceInUnits(distance, smallerUnit, largerUnit)
    }

    private fun formatDistanceInUnits(
        distance: Double, smallerUnit: LinearUnit,
        largerUnit: LinearUnit
    ): String {
        // Switch to the larger unit once the distance reaches the tolerance in that unit.
        val convertedDist = smallerUnit.convertTo(largerUnit, distance)
        // Example: 150 m is 0.15 km, so it shows in kilometres; 90 m is 0.09 km and stays in
        // metres. 528 ft is 0.1 mi and switches to miles.
        return if (convertedDist >= UNIT_CONVERSION_TOLERANCE) {
            largerUnit.getAbbreviatedDisplayValue(convertedDist, resourceProvider)
        } else {
            smallerUnit.getAbbreviatedDisplayValue(distance, resourceProvider)
        }
    }

    companion object {
        /**
         * Threshold, in the larger unit, at which the display switches to that unit.
         */
        private const val UNIT_CONVERSION_TOLERANCE = 0.1
    }
}
