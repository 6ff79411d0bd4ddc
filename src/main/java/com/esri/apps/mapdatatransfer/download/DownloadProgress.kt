/*
 * A completion percentage plus an optional byte count, which is null when not supplied.
 */
package com.esri.apps.mapdatatransfer.download

data class DownloadProgress(val percentageComplete: Int, val bytesDownloaded: Long? = null)
