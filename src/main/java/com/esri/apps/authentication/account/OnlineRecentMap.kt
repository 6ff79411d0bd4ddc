/*
 * A recent map identified by an item id string, so equal ids make equal entries.
 */
package com.esri.apps.authentication.account

data class OnlineRecentMap(val itemId: String) : RecentMap()
