package com.esri.apps.commonruntime.units

import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.AreaUnitId

/**
 * Area units named after the linear unit they square; acres and hectares as they are.
 */
object AreaUnits {
    val meters = AreaUnit(AreaUnitId.SQUARE_METERS)
    val kilometers = AreaUnit(AreaUnitId.SQUARE_KILOMETERS)
    val feet = AreaUnit(AreaUnitId.SQUARE_FEET)
    val yards = AreaUnit(AreaUnitId.SQUARE_YARDS)
    val miles = AreaUnit(AreaUnitId.SQUARE_MILES)
    val acres = AreaUnit(AreaUnitId.ACRES)
    val hectares = AreaUnit(AreaUnitId.HECTARES)
}
