/*
 * Wraps a DownloadService, delegating every member except the four download events, which it
 * relays through its own events before calling the matching refresh callback. Because each relay
 * raises the event first, subscribers of this wrapper are notified before the refresh callback for
 * that id runs.
 */
package com.esri.apps.browse.download

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.download.DownloadFailedEventArgs
import com.esri.apps.mapdatatransfer.download.DownloadService

/**
 * This object covers download service so there are added some actions on every event
 */
class BrowseRefreshDownloadService<RequestType, IdType>(
    downloadService: DownloadService<RequestType, IdType>,
    refreshOnDownloadStart: (id: IdType) -> Unit,
    refreshOnDownloadFinished: (id: IdType) -> Unit,
    refreshOnDownloadFailed: (id: IdType) -> Unit,
    refreshOnDownloadCanceled: (id: IdType) -> Unit
) : DownloadService<RequestType, IdType> by downloadService {

    /**
     * Each event keeps a private raisable source and exposes only its read-only view, overriding
     * the delegated event so listeners attach to this wrapper rather than to the inner service.
     */
    private val _downloadStartedEvent = RaisableEventImpl<IdType>()
    override val downloadStarted: Event<IdType> = _downloadStartedEvent.readOnlyEvent
    private val _downloadFinishedEvent = RaisableEventImpl<IdType>()
    override val downloadFinished: Event<IdType> = _downloadFinishedEvent.readOnlyEvent
    private val _downloadFailedEvent = RaisableEventImpl<DownloadFailedEventArgs<IdType>>()
    override val downloadFailed: Event<DownloadFailedEventArgs<IdType>> = _downloadFailedEvent.readOnlyEvent
    private val _downloadCanceledEvent = RaisableEventImpl<IdType>()
    override val downloadCanceled: Event<IdType> = _downloadCanceledEvent.readOnlyEvent


    /**
     * Relaying starts at construction; the sender passed on is the inner service, not this
     * wrapper.
     */
    init {
        downloadService.downloadStarted += { _, id ->
            _downloadStartedEvent.raise(downloadService, id)
            refreshOnDownloadStart(id)
        }
        downloadService.downloadFinished += { _, id ->
            _downloadFinishedEvent.raise(downloadService, id)
            refreshOnDownloadFinished(id)
        }
        downloadService.downloadCanceled += { _, id ->
            _downloadCanceledEvent.raise(downloadService, id)
            refreshOnDownloadCanceled(id)
        }
        // Subscribers get the full failure args, while the refresh callback receives only their
        // id.
        downloadService.downloadFailed += { _, failedEventArgs ->
            _downloadFailedEvent.raise(downloadService, failedEventArgs)
            refreshOnDownloadFailed(failedEventArgs.id)
        }
    }
}
