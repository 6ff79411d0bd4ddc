/*
 * Turns an on-demand map area download's id and progress into browse download info, keeping only
 * the percentage complete.
 */
package com.esri.apps.browse.download.ondemand

import com.esri.apps.browse.DownloadInfo
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService

fun createDownloadInfoFromProgress(
        downloadId: OnDemandMapAreaDownloadService.Id,
        downloadProgress: DownloadProgress
) = DownloadInfo(downloadId, downloadProgress.percentageComplete)
