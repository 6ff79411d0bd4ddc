/*
 * Turns a preplanned map area download's id and progress into browse download info, keeping only
 * the percentage complete.
 */
package com.esri.apps.browse.download.preplanned

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadService

fun createDownloadInfoFromPreplannedMapAreaDownloadProgress(
        downloadId: PreplannedMapAreaDownloadService.Id,
        downloadProgress: DownloadProgress
) = DownloadInfo(downloadId, downloadProgress.percentageComplete)
