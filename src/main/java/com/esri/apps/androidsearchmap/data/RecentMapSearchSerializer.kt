/*
 * Converts recent map searches to and from JSON strings. A Query is written as an object holding
 * only a "query" field. A Suggestion is written with its label and its place's fields, and the
 * geometry is nested as the runtime's own JSON text. deserialize tells the two apart by whether
 * "query" is present. It returns null for any text it cannot read, so callers can drop bad entries
 * instead of failing.
 */
package com.esri.apps.androidsearchmap.data

import com.esri.apps.searchmap.data.RecentMapSearch
import com.esri.apps.searchmap.service.api.SearchMapResult
import com.esri.arcgisruntime.geometry.Geometry
import org.json.JSONObject

class RecentMapSearchSerializer {

    fun serialize(recentMapSearch: RecentMapSearch): String {
        return when (recentMapSearch) {
            is RecentMapSearch.Query -> {
                JSONObject().apply {
                    put(QUERY_KEY, recentMapSearch.query)
                }.toString()
            }
            is RecentMapSearch.Suggestion -> {
                JSONObject().apply {
                    put(LABEL_KEY, recentMapSearch.suggestionLabel)
                    put(TITLE_KEY, recentMapSearch.place.title)
                    // Stored as a string value, so deserialize reads it with getString and
                    // rebuilds it with Geometry.fromJson.
                    put(GEOMETRY_KEY, recentMapSearch.place.geometry.toJson())
                    // In org.json, putting null removes the key, so extent is never written and is
                    // always restored as null.
                    put(EXTENT_KEY, null)
                    // Null optional fields are likewise left out, and getStringOrNull turns their
                    // absence back into null.
                    put(DETAIL_KEY, recentMapSearch.place.detail)
                    put(PLACE_TYPE_KEY, recentMapSearch.place.placeType)
                    put(ADDRESS_KEY, recentMapSearch.place.address)
                    put(PHONE_KEY, recentMapSearch.place.phone)
                    put(URL_KEY, recentMapSearch.place.url)
                }.toString()
            }
        }
    }

    fun deserialize(serializedRecentMapSearch: String): RecentMapSearch? {
        return try {
            val jsonObject = JSONObject(serializedRecentMapSearch)

            // For example, {"query":"coffee"} gives Query("coffee"). An object without "query" is
            // read as a Suggestion and must carry label, title and geometry, because getString
            // throws when any of them is missing.
            when (val query = jsonObject.getStringOrNull(QUERY_KEY)) {
                null -> RecentMapSearch.Suggestion(
                        (jsonObject.getString(LABEL_KEY)),
                        SearchMapResult.Place(
                                jsonObject.getString(TITLE_KEY),
                                Geometry.fromJson(jsonObject.getString(GEOMETRY_KEY)),
                                extent = null,
                                detail = jsonObject.getStringOrNull(DETAIL_KEY),
                                placeType = jsonObject.getStringOrNull(PLACE_TYPE_KEY),
                                address = jsonObject.getStringOrNull(ADDRESS_KEY),
                                phone = jsonObject.getStringOrNull(PHONE_KEY),
                                url = jsonObject.getStringOrNull(URL_KEY)
                        )
                )
                else -> RecentMapSearch.Query(query)
            }
        } catch (throwable: Throwable) {
            // Malformed JSON, a missing required key or a failed geometry parse all end here as
            // null.
            null
        }
    }

    private fun JSONObject.getStringOrNull(key: String): String? {
        // The has check avoids the exception getString throws for a missing key.
        return if (this.has(key)) this.getString(key) else null
    }

    companion object {
        private const val QUERY_KEY = "query"
        private const val LABEL_KEY = "label"
        private const val TITLE_KEY = "title"
        private const val GEOMETRY_KEY = "geometry"
        private const val EXTENT_KEY = "extent"
        private const val DETAIL_KEY = "detail"
        private const val PLACE_TYPE_KEY = "placeType"
        private const val ADDRESS_KEY = "address"
        private const val PHONE_KEY = "phone"
        private const val URL_KEY = "url"
    }
}
