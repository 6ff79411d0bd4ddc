package com.esri.apps.browse.download.ondemand

/**
 * Stores user-chosen map area titles, keyed by map area id.
 */
interface LocalMapAreaTitleRepository {

    /**
     * Set title to null to remove.
     */
    fun setMapAreaTitle(mapAreaId: String, title: String?)

    fun getMapAreaTitle(mapAreaId: String) : String?
}
