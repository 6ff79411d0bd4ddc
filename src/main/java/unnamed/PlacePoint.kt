package unnamed

import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.Symbol
import org.json.JSONObject
import java.util.UUID

/**
 * A [Point] with metadata and a symbol, suitable for rendering in a map view.
 * @param title Title or name for this place.
 * @param point Location of the place. It is projected to WGS84 to determine its latitude and longitude.
 * @param pinMarkerSymbol Style used to render the place in a map.
 */
class PlacePoint(
    title: String,
    val point: Point,
    pinMarkerSymbol: Symbol
) : BaseObservable() {
    @get:Bindable var title: String by bindable(BindingIds.title, title)

    private val latitude: Double
    private val longitude: Double

    private val placeId : UUID

    val graphic: Graphic

    init {
        // The cast throws if the projection does not yield a non-null Point. Latitude and
        // longitude are fixed here and never recomputed.
        val wgs84Point = GeometryUtils.projectSafely(point, SpatialReferences.getWgs84()) as Point
        latitude = wgs84Point.y
        longitude = wgs84Point.x
        // The id is random for every instance. A place rebuilt by fromJson gets a new id, so
        // isSamePlace will not match the old graphic.
        placeId = UUID.randomUUID()
        graphic = Graphic(point, pinMarkerSymbol).apply {
            attributes[PLACE_ID] = placeId.toString()
        }
    }

    /**
     * Only a GeoElement whose placeId attribute equals this id matches. Null or anything else
     * gives false.
     */
    fun isSamePlace(o: Any?): Boolean {
        return (o as? GeoElement)?.attributes?.get(PLACE_ID)?.let {
            it == placeId.toString()
        } ?: false
    }

    /**
     * Coordinates are written as strings because fromJson reads them back with getString.
     */
    fun toJsonString(): String {
        return JSONObject(mapOf(
            KEY_TITLE to title,
            KEY_LATITUDE to latitude.toString(),
            KEY_LONGITUDE to longitude.toString()
        )).toString()
    }

    companion object Factory {
        private var KEY_TITLE = "title"
        private var KEY_LATITUDE = "latitude"
        private var KEY_LONGITUDE = "longitude"
        private var PLACE_ID = "placeId"

        fun fromJson(
            jsonString: String,
            mapSpatialReference: SpatialReference,
            pinMarkerSymbol: Symbol
        ): PlacePoint {
            val jsonObject = JSONObject(jsonString)
            // getString throws JSONException if a key is missing.
            val latitude = jsonObject.getString(KEY_LATITUDE).toDouble()
            val longitude = jsonObject.getString(KEY_LONGITUDE).toDouble()
            val point = GeometryUtils.projectSafely(Point(longitude, latitude, SpatialReferences.getWgs84()), mapSpatialReference) as Point
            val title = jsonObject.getString(KEY_TITLE)
            return PlacePoint(title, point, pinMarkerSymbol)
        }

    }
}
