/*
 * Keeps the chosen unit system in the key-value store under a key read from string resources,
 * converting between Units and its string id in both directions.
 */
package com.esri.apps.settings.units

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.repositories.ObservableKeyValueRepository
import com.esri.apps.settings.R

class UnitsSettingsRepositoryImpl(
    private val resourceProvider: ResourceProvider,
    private val repository: ObservableKeyValueRepository
) : UnitsSettingsRepository {

    private val key get() = resourceProvider.getString(R.string.eaf_setting_unit_type_key)

    /**
     * With nothing stored, Metric is returned; getHasUnits is what tells that case apart from a
     * stored choice.
     */
    override fun getUnits(): Units =
        repository.get(key, String::class.java)?.let { Units.fromId(it, resourceProvider) } ?: Units.Metric

    override fun setUnits(units: Units) = repository.set(key, units.getId(resourceProvider))

    override fun getHasUnits() = repository.contains(key)

    override fun isMetric() = getUnits().isMetric
}
