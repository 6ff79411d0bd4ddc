/*
 * Every property is read from the JSON once, during construction; fromJson throws when the text
 * cannot be parsed as a JSON object.
 */
package com.esri.apps.browse.models.data

import org.json.JSONObject

/**
 * The fields of a portal item as saved in an offline map's item JSON.
 */
internal class LocalPortalItem private constructor(private val json: JSONObject) {
    val itemId = string("id")
    val title = string("title")
    val itemDescription = string("description")
    val snippet = string("snippet")
    val owner = string("owner")
    val typeKeywords = strings("typeKeywords")
    val tags = strings("tags")
    val created = long("created")
    val modified = long("modified")

    /**
     * A missing key or JSON null gives null; other values are coerced, so a non-numeric long
     * becomes 0.
     */
    private fun string(key: String) = if (json.isNull(key)) null else json.optString(key)
    private fun long(key: String) = if (json.isNull(key)) null else json.optLong(key)
    private fun strings(key: String) = json.optJSONArray(key)?.let { a -> List(a.length()) { a.optString(it) } }

    companion object {
        fun fromJson(json: String) = LocalPortalItem(JSONObject(json))
    }
}
