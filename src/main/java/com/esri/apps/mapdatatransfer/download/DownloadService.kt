package com.esri.apps.mapdatatransfer.download

import com.esri.apps.event.Event

/** Downloads requests of [RequestType], each known by an id of [IdType], and reports on them. */
interface DownloadService<RequestType, IdType> {
    val downloadStarted: Event<IdType>
    val downloadFinished: Event<IdType>
    val downloadFailed: Event<DownloadFailedEventArgs<IdType>>
    val downloadCanceled: Event<IdType>
    val downloadProgressChanged: Event<DownloadProgressChangedEventArgs<IdType>>
    val activeDownloads: List<IdType>

    suspend fun download(request: RequestType): IdType
    fun cancelDownload(id: IdType)
    fun isBeingDownloaded(id: IdType): Boolean
    fun getDownloadProgress(id: IdType): DownloadProgress?
    fun getDownloadRequest(id: IdType): RequestType?
}
