/*
 * Fetches the WGS84 and Web Mercator spatial references lazily, once each, and shares them.
 */
package unnamed

import com.esri.arcgisruntime.geometry.SpatialReferences

object SpatialReferenceProvider {
    val wgs84 by lazy {
        SpatialReferences.getWgs84()
    }
    val webMercator by lazy {
        SpatialReferences.getWebMercator()
    }
}
