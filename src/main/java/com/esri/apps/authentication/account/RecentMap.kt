/*
 * Stores every recent map as one flat JSON shape: toJson fills only the fields its subtype has,
 * and fromJson picks the subtype back from which of itemId and path are present.
 */
package com.esri.apps.authentication.account

import com.google.gson.Gson

sealed class RecentMap {
    fun toJson(): String {
        val json = when (this) {
            is OnlineRecentMap -> RecentMapJson(itemId = this.itemId)
            is DownloadedRecentMap -> RecentMapJson(
                itemId = this.itemId,
                path = this.path,
                parentWebmapItemId = this.parentWebmapItemId
            )
            is SideLoadedRecentMap -> RecentMapJson(path = this.path)
        }
        // Gson leaves out null fields by default, so an online map writes only itemId and a
        // side-loaded map writes only path.
        return Gson().toJson(json, RecentMapJson::class.java)
    }

    companion object {
        fun fromJson(json: String): RecentMap {
            val recentMapJson = RecentMapJson.fromJson(json)
            val itemId = recentMapJson.itemId
            val path = recentMapJson.path
            val parentWebmapItemId = recentMapJson.parentWebmapItemId
            return when {
                // Having both fields means the map was downloaded; this is checked first so it
                // isn't read as an online map.
                itemId != null && path != null ->
                    DownloadedRecentMap(itemId = itemId, path = path, parentWebmapItemId = parentWebmapItemId)
                itemId != null -> OnlineRecentMap(itemId)
                path != null -> SideLoadedRecentMap(path)
                else -> throw IllegalArgumentException("itemId and path both null")
            }
        }
    }
}
