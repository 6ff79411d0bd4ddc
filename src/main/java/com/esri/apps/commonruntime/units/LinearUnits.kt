/*
 * Shared runtime LinearUnit instances for the distance units, built once.
 * DistanceMeasurementUnit.fromUnit finds a unit by comparing it with these for equality.
 */
package com.esri.apps.commonruntime.units

import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId

object LinearUnits {
    val meters = LinearUnit(LinearUnitId.METERS)
    val kilometers = LinearUnit(LinearUnitId.KILOMETERS)
    val feet = LinearUnit(LinearUnitId.FEET)
    val yards = LinearUnit(LinearUnitId.YARDS)
    val miles = LinearUnit(LinearUnitId.MILES)
    val nauticalMiles = LinearUnit(LinearUnitId.NAUTICAL_MILES)
}
