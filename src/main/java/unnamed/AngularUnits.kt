/*
 * Holds shared AngularUnit instances that are each built on first access and then reused. Only
 * degrees can be read from outside the object.
 */
package unnamed

import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId

object AngularUnits {
    val degrees: AngularUnit by lazy {
        AngularUnit(AngularUnitId.DEGREES)
    }
    private val minutes: AngularUnit by lazy {
        AngularUnit(AngularUnitId.MINUTES)
    }
    private val seconds: AngularUnit by lazy {
        AngularUnit(AngularUnitId.SECONDS)
    }
    private val grads: AngularUnit by lazy {
        AngularUnit(AngularUnitId.GRADS)
    }

    private val radians: AngularUnit by lazy {
        AngularUnit(AngularUnitId.RADIANS)
    }
}
