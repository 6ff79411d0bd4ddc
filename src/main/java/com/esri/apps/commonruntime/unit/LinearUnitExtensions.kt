/*
 * Formats a distance with its short unit name. It finds the matching DistanceMeasurementUnit and
 * runs the length format string through SimpleUnitFormatter.
 */
package com.esri.apps.commonruntime.unit

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.R
import com.esri.apps.commonruntime.units.DistanceMeasurementUnit
import com.esri.apps.commonruntime.units.SimpleUnitFormatter
import com.esri.arcgisruntime.geometry.LinearUnit

/**
 * For example "1.25 km"; only the units of [DistanceMeasurementUnit] have an abbreviation.
 */
fun LinearUnit.getAbbreviatedDisplayValue(value: Double, resourceProvider: ResourceProvider): String {
    // A linear unit outside the enum throws instead of being formatted without an abbreviation.
    val unit = DistanceMeasurementUnit.fromUnit(this) ?: throw IllegalArgumentException("No abbreviation for $name")
    // A new formatter is made on each call, with its default of at most two fraction digits.
    return SimpleUnitFormatter(resourceProvider, R.string.unit_formatter_length_format).format(value, unit.abbreviationResId)
}
