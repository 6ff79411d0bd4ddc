package com.esri.apps.androidsearchmap.service

import com.esri.apps.searchmap.service.config.MapSearchConfiguration
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap

/**
 * The search settings of a web map (its application properties), read when first used.
 *
 * @param defaultHintText the prompt when the map gives none
 */
class AndroidArcGisMapSearchConfiguration(private val map: ArcGISMap, private val defaultHintText: String) : MapSearchConfiguration {

    @Suppress("UNCHECKED_CAST")
    private val settings: Map<String, Any?> by lazy {
        val properties = map.unknownJson["applicationProperties"] as? Map<String, Any?>
        val viewing = properties?.get("viewing") as? Map<String, Any?>
        viewing?.get("search") as? Map<String, Any?> ?: emptyMap()
    }

    override val hintText: String
        get() = (settings["hintText"] as? String)?.takeIf { it.isNotEmpty() } ?: defaultHintText

    override val isPlacesSearchEnabled: Boolean
        get() = settings["disablePlaceFinder"] != true

    @Suppress("UNCHECKED_CAST")
    override val searchLayers: List<MapSearchConfiguration.SearchLayer>
        get() {
            if (settings["enabled"] == false) return emptyList()
            val layers = map.operationalLayers.filterIsInstance<FeatureLayer>()
            return (settings["layers"] as? List<Map<String, Any?>>).orEmpty().mapNotNull { searchLayer ->
                val layer = layers.firstOrNull { it.id == searchLayer["id"] } ?: return@mapNotNull null
                val field = searchLayer["field"] as? Map<String, Any?> ?: return@mapNotNull null
                val fieldName = field["name"] as? String ?: return@mapNotNull null
                MapSearchConfiguration.SearchLayer(layer, layer.featureTable, fieldName, field["exactMatch"] == true)
            }
        }
}
