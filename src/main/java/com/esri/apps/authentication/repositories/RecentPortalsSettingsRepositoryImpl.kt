/*
 * Stores the recent portal list as JSON text under one key and rebuilds it on each read, passing
 * MAX_RECENT_PORTALS of 10 along with the stored text.
 */
package com.esri.apps.authentication.repositories

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commoncomponents.datastructures.RecentList
import com.esri.apps.repositories.KeyValueRepository

class RecentPortalsSettingsRepositoryImpl(
    private val resourceProvider: ResourceProvider,
    private val repository: KeyValueRepository
) : RecentPortalsSettingsRepository {

    /**
     * Each read builds a new list, so changes made to it are kept only once the list is assigned
     * back.
     */
    override var recentPortals: RecentList
        get() = RecentList(MAX_RECENT_PORTALS, repository.get(KEY_RECENT_PORTALS, String::class.java))
        set(value) = repository.set(KEY_RECENT_PORTALS, value.toJSON())

    private companion object {
        const val KEY_RECENT_PORTALS = "recent_portals"
        const val MAX_RECENT_PORTALS = 10
    }
}
