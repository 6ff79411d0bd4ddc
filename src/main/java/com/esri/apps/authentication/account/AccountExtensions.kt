package com.esri.apps.authentication.account

/**
 * The account's recent maps, most recent first. Entries that can't be read are skipped.
 */
val Account.recentMaps: List<RecentMap>
    get() = mapsRecentsList.recentItems.mapNotNull { runCatching { RecentMap.fromJson(it) }.getOrNull() }
