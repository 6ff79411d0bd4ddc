package com.esri.explorer.applink

import android.content.Intent
import android.net.Uri
import com.esri.apps.core.strings.blankToNull
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import java.net.MalformedURLException
import unnamed.CenterStringParser
import unnamed.MapRequestBase
import unnamed.SpatialReferenceProvider

private const val WKID_PARAMETER = "wkid"
private const val ITEM_ID_PARAMETER = "itemID"
private const val PORTAL_URL_PARAMETER = "portalURL"
private const val CENTER_PARAMETER = "center"
private const val SCALE_PARAMETER = "scale"
private const val ROTATION_PARAMETER = "rotation"
private const val BOOKMARK_PARAMETER = "bookmark"
private const val SEARCH_PARAMETER = "search"
private const val ANONYMOUS_ACCESS_PARAMETER = "anonymousAccess"

/**
 * Map request supplied through an app link. Based on the params present, one or more of the other attributes
 * will be populated. Its meant to be a full representation of what was requested even if is very partial.
 */
class ExplorerMapRequest(var portalUrl: String? = null, itemId: String? = null) : MapRequestBase {

    enum class MapRequestError {
        BAD_WKID
    }

    /**
     * Error found while reading the request, if any.
     */
    var error: MapRequestError? = null

    // id of the item to open
    val itemId = itemId

    /**
     * x coordinate for potential center point on map. Possibly expressed in [centerSpatialReference]. If no spatial
     * reference is supplied by clients, its expected to be in [SpatialReferenceProvider.wgs84]
     */
    private var centerX: Double? = null

    /**
     * y coordinate for potential center point on map. Possibly expressed in [centerSpatialReference]. If no spatial
     * reference is supplied by clients, its expected to be in [SpatialReferenceProvider.wgs84]
     */
    private var centerY: Double? = null

    /**
     * Spatial reference given through the wkid parameter. Null when none was supplied.
     */
    private var centerSpatialReference: SpatialReference? = null

    var isAnonymousAccess = false

    /**
     * Name of a place to center on the map, set when the center parameter is not a coordinate pair.
     */
    var centerPlace: String? = null

    /**
     * Absent unless set explicitly as a map request parameter
     */
    var scale: Double? = null

    /**
     * Absent unless set explicitly as a map request parameter
     */
    var rotation: Double? = null

    /**
     * Name of a bookmark to open the map to as requested. Absent unless set explicitly
     * as a map request parameter
     */
    var bookmark: String? = null

    var search: String? = null

    /**
     * Needs both coordinates; with no wkid, or a rejected one, the point falls back to WGS84.
     */
    fun toPoint(): Point? {
        val x = centerX
        val y = centerY
        if (x == null || y == null) return null
        return Point(x, y, centerSpatialReference ?: SpatialReferenceProvider.wgs84)
    }

    override fun toString(): String {
        return "ExplorerMapRequest(portalUrl=$portalUrl, itemId=$itemId, centerX=$centerX, " +
                "centerY=$centerY, centerSpatialReference=$centerSpatialReference, " +
                "centerPlace=$centerPlace, scale=$scale, rotation=$rotation, bookmark=$bookmark, " +
                "search=$search, error=$error)"
    }

    /**
     * Equality and hash use only portalUrl and itemId, so requests differing only in center, scale
     * and the like compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExplorerMapRequest) return false
        return portalUrl == other.portalUrl && itemId == other.itemId
    }

    override fun hashCode(): Int {
        var result = portalUrl?.hashCode() ?: 0
        result = 31 * result + (itemId?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Returns whether the [intent] is a view intent pointing to Explorer's app link
         */
        @JvmStatic
        fun isExplorerIntent(intent: Intent): Boolean {
            return intent.action == Intent.ACTION_VIEW && isExplorerUri(intent.data)
        }

        private fun isExplorerUri(uri: Uri?): Boolean {
            if (uri == null) return false
            // Either the custom scheme or the host is enough; a null scheme or host just fails its
            // own comparison.
            return uri.scheme.equals("arcgis-explorer", true) || uri.host.equals("explorer.arcgis.app", true)
        }

        /**
         * Function to extract the search parameters from the url. Returns null when the url has no query parameters.
         * Throws a [MalformedMapRequestException] if more than one instance of any parameter appears or if neither
         * the portal url nor the item id are present.
         */
        @JvmStatic
        fun fromUri(uri: Uri): ExplorerMapRequest? {
            // A link with no query at all is not an error. It returns null before any duplicate or
            // required-parameter check.
            if (uri.queryParameterNames.isEmpty()) return null

            // Each parameter may appear at most once. An absent parameter passes here.
            uri.requireSingleParameter(PORTAL_URL_PARAMETER)
            uri.requireSingleParameter(ITEM_ID_PARAMETER)
            uri.requireSingleParameter(CENTER_PARAMETER)
            uri.requireSingleParameter(ROTATION_PARAMETER)
            uri.requireSingleParameter(SCALE_PARAMETER)
            uri.requireSingleParameter(BOOKMARK_PARAMETER)
            uri.requireSingleParameter(WKID_PARAMETER)
            uri.requireSingleParameter(SEARCH_PARAMETER)
            uri.requireSingleParameter(ANONYMOUS_ACCESS_PARAMETER)

            val portal = uri.getQueryParameter(PORTAL_URL_PARAMETER)
            val itemIdString = uri.getQueryParameter(ITEM_ID_PARAMETER)
            // At least one of portal url or item id must be non-empty; either alone is accepted.
            if (portal.isNullOrEmpty() && itemIdString.isNullOrEmpty()) {
                throw MalformedMapRequestException()
            }

            val portalString = if (!portal.isNullOrEmpty() && !portal.startsWith("http")) "https://$portal" else portal
            val mapRequest = ExplorerMapRequest(portalString, itemIdString)

            // Only a case-insensitive "true" grants anonymous access. Absent, blank or any other
            // value gives false.
            mapRequest.isAnonymousAccess =
                    uri.getQueryParameter(ANONYMOUS_ACCESS_PARAMETER)?.blankToNull()?.equals("true", true) ?: false

            val centerString = uri.getQueryParameter(CENTER_PARAMETER)
            if (!centerString.isNullOrBlank()) {
                val parser = CenterStringParser(centerString)
                if (!parser.isValid) {
                    // It must be a place name
                    mapRequest.centerPlace = centerString
                } else {
                    // x takes the parser's centerY and y its centerX.
                    mapRequest.centerX = parser.centerY
                    mapRequest.centerY = parser.centerX

                    // wkid is read only for a coordinate center; with a place name or no center it
                    // is ignored.
                    uri.getQueryParameter(WKID_PARAMETER)?.let {
                        if (it.isNotBlank()) {
                            try {
                                // A non-integer or unaccepted wkid sets BAD_WKID and leaves the
                                // spatial reference null. Parsing still completes.
                                mapRequest.centerSpatialReference = SpatialReference.create(it.toInt())
                            } catch (xc: Exception) {
                                mapRequest.error = ExplorerMapRequest.MapRequestError.BAD_WKID
                            }

                            parser.centerY?.toDouble()
                        }
                    }
                }
            }

            // An unparseable scale becomes null rather than an error.
            mapRequest.scale = uri.getQueryParameter(SCALE_PARAMETER)?.toDoubleOrNull()

            // Normalized into [0, 360): -90 becomes 270, 370 becomes 10.
            mapRequest.rotation = uri.getQueryParameter(ROTATION_PARAMETER)?.toDoubleOrNull()?.let {
                val remainder = it % 360
                if (remainder < 0) 360 + remainder else remainder
            }

            mapRequest.bookmark = uri.getQueryParameter(BOOKMARK_PARAMETER)

            mapRequest.search = uri.getQueryParameter(SEARCH_PARAMETER)

            return mapRequest
        }

        private fun Uri.requireSingleParameter(name: String) {
            if (getQueryParameters(name).size > 1) throw MalformedMapRequestException()
        }

        /**
         * A [MalformedURLException] to throw for when the link has more than one instance of any parameter
         * or if neither the portal url nor the item id are present.
         */
        class MalformedMapRequestException : MalformedURLException()
    }
}
