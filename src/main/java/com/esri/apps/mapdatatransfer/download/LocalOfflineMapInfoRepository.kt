/*
 * Reads and writes how many on-demand map area downloads were attempted for each user and map.
 */
package com.esri.apps.mapdatatransfer.download

interface LocalOfflineMapInfoRepository {
    fun getNumberOfOnDemandAreasDownloadsAttempted(userId: String?, mapItemId: String): Long?
    fun setNumberOfOnDemandAreasDownloadsAttempted(userId: String?, mapItemId: String, count: Long)
}
