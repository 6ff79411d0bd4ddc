/*
 * Saves map area titles in a key-value store under each map area id; passing a null title removes
 * the stored entry.
 */
package com.esri.apps.browse.download.ondemand

import com.esri.apps.repositories.KeyValueRepository

class LocalMapAreaTitleKeyValueRepository(
        private val keyValueRepository: KeyValueRepository
) : LocalMapAreaTitleRepository {

    override fun getMapAreaTitle(mapAreaId: String): String? {
        return keyValueRepository.get(mapAreaId, String::class.java)
    }

    override fun setMapAreaTitle(mapAreaId: String, title: String?) {

        // Removing instead of storing null means a cleared title leaves no entry behind for this
        // map area id.
        if (title == null)
            keyValueRepository.remove(mapAreaId)
        else
            keyValueRepository.set(mapAreaId, title)
    }
}
