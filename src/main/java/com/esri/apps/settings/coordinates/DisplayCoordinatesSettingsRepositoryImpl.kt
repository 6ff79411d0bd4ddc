/*
 * Reads the coordinate notation and precision from the key-value store, under keys taken from
 * string resources, and turns each stored string into an enum through its fromId fallback.
 */
package com.esri.apps.settings.coordinates

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.settings.R

class DisplayCoordinatesSettingsRepositoryImpl(
    private val resourceProvider: ResourceProvider,
    private val repository: ObservableKeyValueRepository
) : DisplayCoordinatesSettingsRepository {

    /**
     * When no string is stored, fromId receives null and the notation is DecimalDegrees.
     */
    override fun getDisplayCoordinates() = DisplayCoordinates.fromId(
        repository.get(resourceProvider.getString(R.string.eaf_setting_display_coordinates_key), String::class.java))

    override fun getDisplayCoordinatePrecision() = DisplayCoordinatePrecision.fromId(
        repository.get(resourceProvider.getString(R.string.eaf_setting_display_coordinate_precision_key), String::class.java))
}
