/*
 * Holds a recent map saved at a local path together with its item id.
 */
package com.esri.apps.authentication.account

data class DownloadedRecentMap(val itemId: String, val path: String, val parentWebmapItemId: String?) : RecentMap()
