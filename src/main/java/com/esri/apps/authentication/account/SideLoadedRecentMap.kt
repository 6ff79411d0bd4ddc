/*
 * A recent map identified by a path string, so equal paths make equal entries.
 */
package com.esri.apps.authentication.account

data class SideLoadedRecentMap(val path: String) : RecentMap()
