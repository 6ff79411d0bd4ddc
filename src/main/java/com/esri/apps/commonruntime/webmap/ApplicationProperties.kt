/*
 * Reads the web map's unknown JSON into typed options. fromMap takes the applicationProperties
 * object and hands its viewing and offline objects to their own fromJson. Each level gives null
 * when its object is missing or is not a map.
 */
package com.esri.apps.commonruntime.webmap

import com.esri.apps.commonruntime.webmap.offline.AdvancedOfflineOptions
import com.esri.arcgisruntime.mapping.ArcGISMap

/**
 * The web map's "applicationProperties": its viewing and offline options.
 */
data class ApplicationProperties(
    val viewingOptions: ViewingOptions?,
    val advancedOfflineOptions: AdvancedOfflineOptions?
) {
    companion object {
        fun fromMap(map: ArcGISMap?): ApplicationProperties? {
            val json = map?.unknownJson?.get("applicationProperties") as? Map<String, Any> ?: return null
            return ApplicationProperties(
                ViewingOptions.fromJson(json["viewing"] as? Map<String, Any>),
                AdvancedOfflineOptions.fromJson(json["offline"] as? Map<String, Any>)
            )
        }
    }
}

data class ViewingOptions(val webMapSearchSettings: WebMapSearchSettings?) {
    companion object {
        /**
         * An empty viewing object still gives options, with null search settings.
         */
        fun fromJson(json: Map<String, Any>?): ViewingOptions? =
            json?.let { ViewingOptions(WebMapSearchSettings.fromJson(it["search"] as? Map<String, Any>)) }
    }
}

data class WebMapSearchSettings(val searchHint: String?, val isPlaceFinderDisabled: Boolean = false) {
    companion object {
        /**
         * disablePlaceFinder counts only when it is the boolean true. A missing value, or a string
         * such as "true", leaves the place finder enabled.
         */
        fun fromJson(json: Map<String, Any>?): WebMapSearchSettings? =
            json?.let { WebMapSearchSettings(it["hintText"] as? String, it["disablePlaceFinder"] == true) }
    }
}
