package com.esri.apps.mapdatatransfer.download.ondemandmaparea

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mapdatatransfer.R
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoRepository

/**
 * Names a new on-demand map area after its map and the number of areas downloaded from that map
 * so far, for example "Parks Area 3".
 */
class OnDemandMapAreaNameFactory(
    private val resourceProvider: ResourceProvider,
    private val localOfflineMapInfoRepository: LocalOfflineMapInfoRepository
) {
    fun newName(userId: String?, mapTitle: String, mapItemId: String): String {
        val number = (localOfflineMapInfoRepository.getNumberOfOnDemandAreasDownloadsAttempted(userId, mapItemId) ?: 0L) + 1
        return listOf(mapTitle, resourceProvider.getString(R.string.eaf_area), number.toString())
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }
}
