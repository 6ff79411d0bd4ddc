/*
 * Holds the flat JSON form of a recent map, and fromJson uses Gson to parse text into it.
 */
package com.esri.apps.authentication.account

import com.google.gson.Gson

internal data class RecentMapJson(
    val itemId: String? = null,
    val path: String? = null,
    val parentWebmapItemId: String? = null
) {
    companion object {

        fun fromJson(json: String): RecentMapJson {
            val gson = Gson()
            return gson.fromJson(json, RecentMapJson::class.java)
        }
    }
}
