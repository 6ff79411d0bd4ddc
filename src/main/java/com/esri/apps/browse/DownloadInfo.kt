package com.esri.apps.browse

import com.esri.apps.mapdatatransfer.Identification

/** The download of a browse item: its id and percentage complete. */
data class DownloadInfo(val downloadId: Identification, val progress: Int)
