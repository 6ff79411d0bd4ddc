/*
 * Wraps the ArcGISMap from a MapInfo as a bindable MapItem, reading its initial viewpoint,
 * bookmarks, application properties and default basemap once at construction. The title comes from
 * the map package, or else from the map's item, and the thumbnail is loaded asynchronously from
 * ThumbnailCache. setBasemap either changes the basemap on the current map or builds a new map
 * around it and moves the old map's content across, then reassigns the bindable map property.
 */
package unnamed

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.esri.apps.browse.extensions.title
import com.esri.apps.commonruntime.map.fullExtent
import com.esri.apps.commonruntime.map.spatialReference
import com.esri.apps.commonruntime.webmap.ApplicationProperties
import com.esri.apps.legacy.cache.SimpleCacheLoadCallback
import com.esri.apps.legacy.cache.ThumbnailCache
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.BookmarkList
import com.esri.arcgisruntime.mapping.LayerList
import com.esri.arcgisruntime.mapping.Viewpoint
import com.google.common.util.concurrent.FutureCallback

class GeographicMapItem(val mapInfo: MapInfo) : BaseObservable(), MapItem {

    @get:Bindable
    var map: ArcGISMap by bindable(BindingIds.map, mapInfo.map)
        private set

    var title: String? = null

    private var thumbnail: Bitmap? = null

    /**
     * Captured from the first map; it is not re-read after replaceBasemap assigns a new map, and
     * neither is bookmarks.
     */
    val initialViewpoint: Viewpoint = map.initialViewpoint

    val bookmarks: BookmarkList = map.bookmarks

    val spatialReference: SpatialReference?
        get() = map.spatialReference

    val fullExtent: Geometry?
        get() = map.fullExtent

    val applicationProperties: ApplicationProperties? = ApplicationProperties.fromMap(map)

    /**
     * Holds the basemap the map had at construction, so getDefaultBasemap keeps returning it after
     * setBasemap changes the map's basemap.
     */
    private val defaultBasemap: Basemap = map.basemap

    override fun getDefaultBasemap(): Basemap {
        return defaultBasemap
    }

    override fun getBasemap(): Basemap {
        return map.basemap
    }

    val operationalLayers: LayerList
        get() = map.operationalLayers

    init {
        title = mapInfo.mapPackage?.title ?: map.item?.title
        // The load is asynchronous: getThumbnail returns null until onSuccess stores a result, and
        // a failure leaves it null.
        ThumbnailCache.getInstance().load(map.item, SimpleCacheLoadCallback.create(object :
            FutureCallback<Bitmap?> {
            override fun onSuccess(result: Bitmap?) {
                thumbnail = result
            }

            override fun onFailure(t: Throwable) {}
        }))
    }

    override fun getThumbnail(): Bitmap? {
        return thumbnail
    }

    fun setMaxScale(d: Double) {
        map.maxScale = d
    }

    override fun setBasemap(basemap: Basemap) {
        val map = map
        // Matching spatial references let the basemap go onto the current map. Otherwise the map
        // is rebuilt around the new basemap, for example a WGS84 basemap on a Web Mercator map.
        if (basemap.spatialReference == map.spatialReference) {
            applyBasemap(basemap)
        } else {
            replaceBasemap(basemap)
        }
    }

    private fun applyBasemap(basemap: Basemap) {
        map.setBasemap(basemap)
    }

    private fun replaceBasemap(basemap: Basemap) {
        map.setBasemap(Basemap())
        // The new map takes the old map's initial viewpoint and positive scales. Its layers and
        // tables are moved rather than copied, so the old map keeps none of them.
        val newMap = ArcGISMap(basemap)
        newMap.initialViewpoint = map.initialViewpoint
        MapCopier.copyScales(map, newMap)
        MapCopier.moveOperationalLayers(map, newMap)
        MapCopier.moveTables(map, newMap)
        // Later reads of spatialReference, fullExtent, operationalLayers and getBasemap go to this
        // new map.
        map = newMap
    }

    companion object {
        private const val TAG = "ArcGisGeographicMap"
    }

}
