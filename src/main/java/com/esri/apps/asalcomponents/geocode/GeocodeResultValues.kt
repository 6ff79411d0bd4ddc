/*
 * Reads display values out of an ArcGIS GeocodeResult's attribute map. Each lookup casts to
 * String, so a missing or non-string value becomes null, and then passes the text through
 * emptyToNull. Geometry, extent and the single attributes are lazy and read on first access, while
 * title and detail are worked out once in init through ordered fallback chains.
 */
package com.esri.apps.asalcomponents.geocode

import com.esri.apps.core.strings.emptyToNull
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult

class GeocodeResultValues(
    private val geocodeResult: GeocodeResult
) {

    companion object {
        private const val PHONE_ATTRIBUTE_KEY = "Phone"
        private const val URL_ATTRIBUTE_KEY = "URL"
        private const val TYPE_ATTRIBUTE_KEY = "Type"

        private const val SHORT_LABEL_ATTRIBUTE_KEY = "ShortLabel"
        private const val LONG_LABEL_ATTRIBUTE_KEY = "LongLabel"
        private const val PLACE_NAME_ATTRIBUTE_KEY = "PlaceName"
        private const val PLACE_ADDRESS_ATTRIBUTE_KEY = "Place_addr"
        private const val MATCH_ADDRESS_ATTRIBUTE_KEY = "Match_addr"
        private const val STREET_ADDRESS_ATTRIBUTE_KEY = "StAddr"
        private const val REGION_ATTRIBUTE_KEY = "Region"
    }

    val geometry: Geometry by lazy { geocodeResult.displayLocation }

    val extent: Envelope? by lazy { geocodeResult.displayLocation.extent }

    /**
     * Prefers Place_addr and falls back to Match_addr when the first is absent or empty.
     */
    val address by lazy {
        (geocodeResult.attributes[PLACE_ADDRESS_ATTRIBUTE_KEY] as?  String)?.emptyToNull() ?:
        (geocodeResult.attributes[MATCH_ADDRESS_ATTRIBUTE_KEY] as? String)?.emptyToNull()
    }

    val phone by lazy {
        (geocodeResult.attributes[PHONE_ATTRIBUTE_KEY] as? String)?.emptyToNull()
    }

    val url by lazy {
        (geocodeResult.attributes[URL_ATTRIBUTE_KEY] as? String)?.emptyToNull()
    }

    val type by lazy {
        (geocodeResult.attributes[TYPE_ATTRIBUTE_KEY] as? String)?.emptyToNull()
    }

    val region by lazy {
        (geocodeResult.attributes[REGION_ATTRIBUTE_KEY] as? String)?.emptyToNull()
    }

    /**
     * title is never null, because it falls back to geocodeResult.label when every attribute in
     * its chain yields nothing.
     */
    val title: String
    val detail: String?

    init {
        val(title, detail) = getTitleAndDetail()
        this.title = title
        this.detail = detail
    }

    /**
     * The title chain tries PlaceName, ShortLabel, StAddr and then Match_addr, and the detail
     * chain tries Place_addr, LongLabel and then Match_addr, with the first non-empty string
     * winning in each.
     */
    private fun getTitleAndDetail() : Pair<String, String?>{
        var title: String? = (geocodeResult.attributes[PLACE_NAME_ATTRIBUTE_KEY] as? String)?.emptyToNull()

        if(title == null) title = (geocodeResult.attributes[SHORT_LABEL_ATTRIBUTE_KEY] as? String)?.emptyToNull()
        if(title == null) title = (geocodeResult.attributes[STREET_ADDRESS_ATTRIBUTE_KEY] as? String)?.emptyToNull()
        if(title == null) title = (geocodeResult.attributes[MATCH_ADDRESS_ATTRIBUTE_KEY] as? String)?.emptyToNull()

        var detail: String? = (geocodeResult.attributes[PLACE_ADDRESS_ATTRIBUTE_KEY] as? String)?.emptyToNull() ?:
        (geocodeResult.attributes[LONG_LABEL_ATTRIBUTE_KEY] as? String)?.emptyToNull() ?:
        (geocodeResult.attributes[MATCH_ADDRESS_ATTRIBUTE_KEY] as? String)?.emptyToNull()

        // Drop the title from the front of the detail so it isn't shown twice
        if(title != null && detail != null && detail.startsWith(title)){
            // Example: title "Cafe" and detail "Cafe, 1 Main St" leave ", 1 Main St", which is
            // trimmed to "1 Main St". When both chains land on the same Match_addr, the detail
            // becomes empty and therefore null.
            detail = detail.removePrefix(title).trimStart(',', ' ').emptyToNull()
        }

        return Pair(title ?: geocodeResult.label, detail)
    }
}
