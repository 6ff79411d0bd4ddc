/*
 * Event payload that pairs the id of a download with its new progress.
 */
package com.esri.apps.mapdatatransfer.download

data class DownloadProgressChangedEventArgs<IdType>(val id: IdType, val progress: DownloadProgress)
