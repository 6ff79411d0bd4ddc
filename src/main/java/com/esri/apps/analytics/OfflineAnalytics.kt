/*
 * Groups fixed event strings for the Offline category. Besides the category name, they give action
 * texts for area selection tools, download kind and network, tile limits, detail changes, syncing,
 * and reference basemap choices.
 */
package com.esri.apps.analytics

/*
Tracks metadata about offline area downloads.

Category
Offline
*/
class OfflineAnalytics {
    companion object {
        const val CATEGORY_NAME: String = "Offline"
        const val BOOKMARKS_TOOL: String = "Offline Area - Bookmark"
        const val DOWNLOAD_ADHOC_OFFLINE_AREA: String = "Download adhoc offline area"
        const val DOWNLOAD_PREPLANNED_OFFLINE_AREA: String = "Download preplanned offline area"
        /**
         * The network used for a download goes under one of these two actions.
         */
        const val DOWNLOAD_ON_WIFI: String = "Download on WiFi"
        const val DOWNLOAD_ON_CELLULAR: String = "Download on Cellular"
        const val RASTER_TILE_LIMIT_EXCEEDED: String = "Raster tile limit exceeded"
        const val VECTOR_TILE_LIMIT_EXCEEDED: String = "Vector tile limit exceeded"
        const val LEVEL_OF_DETAIL_CHANGED: String = "Level of detail changed"
        const val GPS_TOOL: String = "Offline Area - Current Location"
        const val SYNC_IN_MAP_AUTOSYNC: String = "Sync in map - autosync"
        const val SYNC_IN_MAP_MANUAL: String = "Sync in map - manual"
        /**
         * These four cover each pairing of download type, preplanned or adhoc, with continuing or
         * cancelling when no reference basemap is available.
         */
        const val REFERENCE_BASEMAP_NOT_FOUND_CONTINUE_PREPLANNED: String = "Download preplanned continue without reference basemap"
        const val REFERENCE_BASEMAP_NOT_FOUND_CANCEL_PREPLANNED: String = "Download preplanned cancel without reference basemap"
        const val REFERENCE_BASEMAP_NOT_FOUND_CONTINUE_ADHOC: String = "Download adhoc continue without reference basemap"
        const val REFERENCE_BASEMAP_NOT_FOUND_CANCEL_ADHOC: String = "Download adhoc cancel without reference basemap"
        /**
         * These pair with the four above: the same two download types when a reference basemap is
         * included.
         */
        const val REFERENCE_BASEMAP_PREPLANNED: String = "Download preplanned with reference basemap"
        const val REFERENCE_BASEMAP_ADHOC: String = "Download adhoc with reference basemap"
    }
}
