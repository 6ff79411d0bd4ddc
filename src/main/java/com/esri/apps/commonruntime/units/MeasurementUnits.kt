/*
 * Enums of the distance and area units offered in settings. Each pairs a stored id with a runtime
 * unit, the string resource of its abbreviation and whether it is metric. fromId turns a stored id
 * back into a constant; an unknown id is replaced by the id in the default-setting resource and
 * looked up again. The element detail providers use isMetric to fall back to meters or feet, or to
 * square meters or square feet.
 */
package com.esri.apps.commonruntime.units

import androidx.annotation.StringRes
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.LinearUnit

/**
 * Distance units offered in settings, keyed by the ids the settings store.
 */
enum class DistanceMeasurementUnit(val id: String, val unit: LinearUnit, @StringRes val abbreviationResId: Int, val isMetric: Boolean) {
    Meters("meters", LinearUnits.meters, R.string.unit_linear_meters_abbr, true),
    Kilometers("kilometers", LinearUnits.kilometers, R.string.unit_linear_kilometers_abbr, true),
    Feet("feet", LinearUnits.feet, R.string.unit_linear_feet_abbr, false),
    Yards("yards", LinearUnits.yards, R.string.unit_linear_yards_abbr, false),
    Miles("miles", LinearUnits.miles, R.string.unit_linear_miles_abbr, false),
    NauticalMiles("nautical_miles", LinearUnits.nauticalMiles, R.string.unit_linear_nautical_miles_abbr, false);

    /**
     * The default resource must hold one of the ids above, because fromId calls itself again with
     * that value.
     */
    companion object {
        /** An unknown id gives the default unit of the settings. */
        fun fromId(id: String, resourceProvider: ResourceProvider): DistanceMeasurementUnit =
            values().firstOrNull { it.id == id }
                ?: fromId(resourceProvider.getString(R.string.eaf_setting_distance_measurement_value_default), resourceProvider)

        /**
         * Matching is by equality against the shared LinearUnits instances. Any other unit gives
         * null, which getAbbreviatedDisplayValue turns into an exception.
         */
        fun fromUnit(unit: LinearUnit) = values().firstOrNull { it.unit == unit }
    }
}

/**
 * Area units offered in settings, in the same shape as the distance units; hectares count as
 * metric. There is no fromUnit for areas.
 */
enum class AreaMeasurementUnit(val id: String, val unit: AreaUnit, @StringRes val abbreviationResId: Int, val isMetric: Boolean) {
    SquareMeters("square_meters", AreaUnits.meters, R.string.unit_area_sq_meters_abbr, true),
    SquareKilometers("square_kilometers", AreaUnits.kilometers, R.string.unit_area_sq_kilometers_abbr, true),
    Hectares("hectares", AreaUnits.hectares, R.string.unit_area_hectares_abbr, true),
    SquareFeet("square_feet", AreaUnits.feet, R.string.unit_area_sq_feet_abbr, false),
    SquareYards("square_yards", AreaUnits.yards, R.string.unit_area_sq_yards_abbr, false),
    SquareMiles("square_miles", AreaUnits.miles, R.string.unit_area_sq_miles_abbr, false),
    Acres("acres", AreaUnits.acres, R.string.unit_area_acres_abbr, false);

    companion object {
        /**
         * The lookup and the default fallback work as in DistanceMeasurementUnit.fromId, but use
         * the area default resource.
         */
        fun fromId(id: String, resourceProvider: ResourceProvider): AreaMeasurementUnit =
            values().firstOrNull { it.id == id }
                ?: fromId(resourceProvider.getString(R.string.eaf_setting_area_measurement_value_default), resourceProvider)
    }
}
