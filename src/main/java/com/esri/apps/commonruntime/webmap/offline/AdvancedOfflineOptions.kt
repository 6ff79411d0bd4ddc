/*
 * Parses a JSON-like map into offline options, where the read-only and editable layer sections are
 * required and the basemap section is optional; any parse failure is logged and yields null
 * instead of propagating.
 */
package com.esri.apps.commonruntime.webmap.offline

import com.esri.apps.core.logError

data class AdvancedOfflineOptions(
    val readOnlyLayerOptions: OfflineReadOnlyLayerOptions,
    val editableLayerOptions: OfflineEditableLayerOptions,
    val offlineBasemap: OfflineBasemap? = null
) {
    companion object {
        fun fromJson(json: Map<String, Any>?): AdvancedOfflineOptions? {
            json ?: return null

            return try {
                // A missing key or a non-map value makes this cast throw, which the catch below
                // turns into null.
                val readOnlyLayers = OfflineReadOnlyLayerOptions.fromJson(json["readonlyLayers"] as Map<String, Any>)
                val editableLayers = OfflineEditableLayerOptions.fromJson(json["editableLayers"] as Map<String, Any>)
                // The safe cast turns a missing or non-map entry into null, which
                // OfflineBasemap.fromJson maps to a null basemap.
                val offlineBasemap = OfflineBasemap.fromJson(json["offlinebasemap"] as? Map<String, Any>)

                AdvancedOfflineOptions(readOnlyLayers, editableLayers, offlineBasemap)
            } catch (t: Throwable) {
                logError("Invalid offline options JSON", t)
                null
            }
        }
    }
}
