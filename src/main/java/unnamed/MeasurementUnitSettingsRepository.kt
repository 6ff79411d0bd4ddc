/*
 * Reads the distance and area unit choices from a resource-keyed observable store and turns their
 * stored ids into unit objects. Each property read looks up the stored string again and falls back
 * to the default id from string resources when the store returns null, so neither value is cached.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.units.AreaMeasurementUnit
import com.esri.apps.commonruntime.units.DistanceMeasurementUnit
import com.esri.apps.repositories.ObservableKeyValueRepository

class MeasurementUnitSettingsRepository(resourceProvider: ResourceProvider, repository: ObservableKeyValueRepository) :
    ResourceKeyedObservableKeyValueRepository(
        resourceProvider,
        repository
    ), MeasurementUnitSettings {

    override val distanceUnit: DistanceMeasurementUnit
        get() {
            val defaultDist : String = resourceProvider.getString(R.string.eaf_setting_distance_measurement_value_default)
            // When the store returns null for the key, the resource default id is used, then
            // fromId resolves it with the same provider.
            val id = get(R.string.eaf_setting_distance_measurement_key, String::class.java) ?: defaultDist

            return DistanceMeasurementUnit.fromId(id, resourceProvider)
        }
    override val areaUnit: AreaMeasurementUnit
        get() {
            val defaultArea : String = resourceProvider.getString(R.string.eaf_setting_area_measurement_value_default)
            // Same fallback as for distance, using the area key and the area default id.
            val id = get(R.string.eaf_setting_area_measurement_key, String::class.java) ?: defaultArea

            return AreaMeasurementUnit.fromId(id, resourceProvider)
        }

}
