/*
 * Observable key-value store that exposes the chosen distance and area units as typed values.
 */
package unnamed

import com.esri.apps.commonruntime.units.AreaMeasurementUnit
import com.esri.apps.commonruntime.units.DistanceMeasurementUnit
import com.esri.apps.repositories.ObservableKeyValueRepository

interface MeasurementUnitSettings : ObservableKeyValueRepository {
    val distanceUnit : DistanceMeasurementUnit
    val areaUnit : AreaMeasurementUnit
}
