/*
 * Builds an offline basemap from a map, returning null when the map is null or its
 * referenceBasemapName entry is missing or not a string.
 */
package com.esri.apps.commonruntime.webmap.offline

data class OfflineBasemap(
    val referenceBasemapFilename: String?
) {
    companion object {
        fun fromJson(json: Map<String, Any>?): OfflineBasemap? {
            json ?: return null
            val referenceBasemapName = try {
                json["referenceBasemapName"] as String
            } catch (t: Throwable) {
                return null
            }
            return OfflineBasemap(referenceBasemapName)
        }
    }
}
