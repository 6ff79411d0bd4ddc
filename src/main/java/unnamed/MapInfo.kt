/*
 * Bundles a map with optional item ids, package and start viewpoint. loadAndConstrainScales
 * suspends, so it must be called from a coroutine.
 */
package unnamed

import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.commonruntime.map.constrainMinMaxScalesToBaseLayers
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.mapping.Viewpoint

data class MapInfo @JvmOverloads constructor(
    val map: ArcGISMap,
    val itemId: String? = null,
    val webmapItemId: String? = null,
    val mapPackage: MobileMapPackage? = null,
    var initialViewpoint: Viewpoint? = null
) {
    suspend fun loadAndConstrainScales() {
        // The load is awaited first, so scales are constrained on the loaded map.
        map.awaitLoad()
        map.constrainMinMaxScalesToBaseLayers()
    }
}
