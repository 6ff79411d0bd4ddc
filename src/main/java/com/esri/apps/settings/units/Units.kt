/*
 * Maps each unit system to a string id taken from a string resource. The stored id is the resolved
 * resource text, and fromId finds a constant by comparing every constant's resolved string with
 * the given id.
 */
package com.esri.apps.settings.units

import androidx.annotation.StringRes
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.settings.R

enum class Units constructor(@StringRes private val idStringResId: Int, val isMetric: Boolean) {
    Metric(R.string.eaf_setting_unit_type_value_metric, true),
    Imperial(R.string.eaf_setting_unit_type_value_imperial, false);

    fun getId(resourceProvider: ResourceProvider): String = resourceProvider.getString(idStringResId)

    companion object {
        // The !! throws a NullPointerException when no constant's resource string equals id, for
        // example an empty or unknown value.
        fun fromId(id: String, resourceProvider: ResourceProvider): Units {
            return values().find {
                resourceProvider.getString(it.idStringResId) == id
            }!!
        }
    }
}
