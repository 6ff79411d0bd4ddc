/*
 * One shared degree unit instance for angular geometry operations.
 */
package unnamed

import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId

object AngleUnits {
    val degrees = AngularUnit(AngularUnitId.DEGREES)
}
