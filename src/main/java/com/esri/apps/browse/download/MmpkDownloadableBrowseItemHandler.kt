/*
 * Handles user actions on downloadable map package browse items: starting a download, cancelling
 * it and deleting the downloaded file. A download request must pass three checks in order before a
 * background download starts: the Wi-Fi-only setting, whether the same user and item is already
 * downloading, and free space on both the temporary and target volumes. Completion is watched by a
 * handler that removes itself from the download service's finished event. A pause listener on the
 * legacy bus suppresses the "finished" prompt if the screen paused in the meantime. Results reach
 * the user through transient or interactive messages and reach callers through the exposed
 * read-only events.
 */
package com.esri.apps.browse.download

import android.os.Build
import android.os.storage.StorageManager
import android.util.Log

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.util.FileUtils
import com.esri.apps.browse.BrowseViewInteractionHelper
import com.esri.apps.browse.R
import com.esri.apps.browse.download.mmpk.MmpkDownloadServiceMonitorDelegate
import com.esri.apps.browse.download.mmpk.createDownloadInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.minusAssign
import com.esri.apps.event.plusAssign
import com.esri.apps.legacy.BusProvider
import com.esri.apps.legacy.events.activity.OnActivityPauseEvent
import com.esri.apps.mapdatatransfer.download.DownloadProgress
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.portalitem.PortalItemDownloadService
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.google.common.eventbus.Subscribe

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * isWifiOnlyEnabled and isWifiConnected are invoked on every download attempt, so a change in the
 * setting or connectivity applies to the next tap; createDownloadRequest is invoked twice per
 * accepted download.
 */
class MmpkDownloadableBrowseItemHandler(private val storageManager: StorageManager,
                                        private val resourceProvider: ResourceProvider,
                                        internal val portalItemDownloadService: DownloadService<PortalItemDownloadService.Request, PortalItemDownloadService.Id>,
                                        private val messageFactory: MessageFactory,
                                        private val currentUserId: String,
                                        private val isWifiOnlyEnabled: () -> Boolean,
                                        private val isWifiConnected: () -> Boolean,
                                        private val createDownloadRequest: (BrowseItem) -> PortalItemDownloadService.Request,
                                        private val openBrowseItem: (BrowseItem) -> Unit) : BrowseViewInteractionHelper.DownloadableBrowseItemHandler {


    /**
     * Raised only after a confirmed deletion whose File.delete() returned true; callers subscribe
     * through the read-only view below.
     */
    private val _browseItemDeletedEvent = RaisableEventImpl<BrowseItem>()
    val browseItemDeletedEvent = _browseItemDeletedEvent.readOnlyEvent

    private val _checkForUpdatesEvent = RaisableEventImpl<BrowseItem>()
    val checkForUpdatesEvent = _checkForUpdatesEvent.readOnlyEvent

    /**
     * Raised when the user taps the settings action on the Wi-Fi-only message.
     */
    private val _requestProfileScreenEvent = RaisableEventImpl<Unit>()
    val requestProfileScreenEvent: Event<Unit> = _requestProfileScreenEvent

    /**
     * Raised when the user taps cancel on the download-finished prompt instead of opening the map.
     */
    private val _cancelledOpenMapRequestEvent = RaisableEventImpl<BrowseItem>()
    val cancelledOpenMapRequestEvent: Event<BrowseItem> = _cancelledOpenMapRequestEvent

    /**
     * Every early return happens before any listener or handler is registered, so a rejected
     * request leaves nothing attached to the bus or the service.
     */
    override fun downloadBrowseItem(viewModel: BrowseViewModel, browseItem: BrowseItem, alertOnComplete: Boolean) {

        val title = browseItem.title

        // Both must hold to block: Wi-Fi-only on with Wi-Fi off stops here, but Wi-Fi-only off
        // allows any connection.
        if (isWifiOnlyEnabled() && !isWifiConnected()) {
            showWifiOnlyDownloadEnabledSnackbar()
            return
        }

        val request = createDownloadRequest(browseItem)

        // A repeated tap while this user and item id is already downloading is ignored without any
        // message.
        if (isBeingDownloaded(request)) {
            return
        }

        val downloadSizeBytes = request.fileSizeBytes

        val availableBytes = getAvailableStorageSpace(request)

        // Example: a 500 MB package with 400 MB on the smaller of the two volumes is rejected, and
        // the message reports both sizes.
        if (downloadSizeBytes > availableBytes) {
            showInsufficientStorageSpaceMessage(downloadSizeBytes, availableBytes)
            return
        }

        // Shared by the pause listener and the completion handler; it only moves from false to
        // true, so a single pause before completion suppresses the finished prompt.
        val activityPaused = AtomicBoolean(false)

        val onActivityPauseListener = object {
            @Subscribe
            fun onActivityPause(event: OnActivityPauseEvent) {
                activityPaused.compareAndSet(false, true)
            }
        }

        // The bus listener is registered only when an alert is wanted, and onFinished unregisters
        // it under the same condition, keeping the two calls paired.
        if (alertOnComplete) {
            messageFactory.createTransientMessage(R.id.browse_item_download_started, resourceProvider.getString(R.string.eaf_downloading_ellipsis))
            BusProvider.getInstance().register(onActivityPauseListener)
        }


        // listen for completion to notify the user that the download finished
        lateinit var downloadFinishedHandler: (Any, PortalItemDownloadService.Id) -> Unit
        // The event fires for every download the service finishes, so the item id check keeps
        // unrelated completions from unregistering this handler or showing a prompt for the wrong
        // item.
        val onFinished = { id: PortalItemDownloadService.Id ->
            if (browseItem.itemId == id.itemId) {
                if (alertOnComplete) {
                    BusProvider.getInstance().unregister(onActivityPauseListener)
                }
                if (alertOnComplete && !activityPaused.get()) {
                    showDownloadFinished(title, browseItem)
                }

                portalItemDownloadService.downloadFinished -= downloadFinishedHandler
            }
        }

        // Assigned after onFinished because onFinished refers to it to unsubscribe itself; the
        // sender argument is ignored.
        downloadFinishedHandler = { _, id -> onFinished(id) }

        // Subscribed before the download is launched, so a download that finishes quickly cannot
        // complete before the handler is attached.
        portalItemDownloadService.downloadFinished += downloadFinishedHandler


        // Attaches the progress monitor before the download starts, just like the finished
        // handler.
        addDownloadMonitor(browseItem)

        // The request is rebuilt rather than reusing request; once the service returns an id, the
        // item's downloadInfo is set with a progress value of -1.
        GlobalScope.launch(Dispatchers.Default) {
            // kick off the download in the background.
            val id = portalItemDownloadService.download(createDownloadRequest(browseItem))

            browseItem.downloadInfo = PortalItemDownloadService.createDownloadInfo(id, DownloadProgress(-1))
        }
    }

    /**
     * Returns the smaller of the space on the parent directories of the temporary and target
     * paths, so the check fails if either location is short.
     */
    private fun getAvailableStorageSpace(downloadRequest: PortalItemDownloadService.Request): Long {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each parent directory is mapped to its storage volume UUID before asking for
            // allocatable bytes.
            var maxAvailableBytes = storageManager.getAllocatableBytes(storageManager.getUuidForPath(File(downloadRequest.temporaryDownloadPath).parentFile))
            val targetAvailableBytes = storageManager.getAllocatableBytes(storageManager.getUuidForPath(File(downloadRequest.targetPath).parentFile))

            // take the smaller of the space available for the temporary and the target directory
            maxAvailableBytes = min(maxAvailableBytes, targetAvailableBytes)

            maxAvailableBytes
        } else {
            // ensure the folder exists before checking on available space.
            File(downloadRequest.temporaryDownloadPath).mkdirs()

            // usableSpace is 0 for a path that does not exist, which is why the temporary path is
            // created first; the target's parent is not created here.
            val maxAvailableBytes = File(downloadRequest.temporaryDownloadPath).parentFile.usableSpace
            val targetAvailableBytes = File(downloadRequest.targetPath).parentFile.usableSpace

            // take the smaller of the space available for the temporary and the target directory
            min(maxAvailableBytes, targetAvailableBytes)
        }
    }

    /**
     * The attached settings action raises requestProfileScreenEvent so callers can navigate to the
     * profile screen.
     */
    private fun showWifiOnlyDownloadEnabledSnackbar() {

        val action = MessageAction(resourceProvider.getString(R.string.eaf_settings), R.id.message_action_show_profile) { _ ->
            _requestProfileScreenEvent.raise(this@MmpkDownloadableBrowseItemHandler, Unit)
        }

        messageFactory.createTransientMessage(R.id.message_wifi_only_download_enabled, resourceProvider.getString(R.string.download_limited_to_wifi), action)
    }

    /**
     * Both byte counts are formatted as readable sizes; the single positive action has an empty
     * handler.
     */
    private fun showInsufficientStorageSpaceMessage(requiredByteSize: Long, availableByteSize: Long) {
        val message: String

        val title = resourceProvider.getString(R.string.alert_insufficient_storage_space_title)
        message = resourceProvider.getString(R.string.alert_insufficient_storage_space_message, FileUtils.getReadableFileSize(resourceProvider, requiredByteSize), FileUtils.getReadableFileSize(resourceProvider, availableByteSize))
        val action = MessageAction(resourceProvider.getString(R.string.alert_insufficient_storage_space_positive_action_label), R.id.interactive_message_positive_action) {
        }

        messageFactory.createInteractiveMessage(R.id.message_insufficient_storage_space, message, title, listOf(action))
    }

    /**
     * The id comes from the request's own userId and itemId, while cancelDownload builds its id
     * from currentUserId.
     */
    private fun isBeingDownloaded(downloadRequest: PortalItemDownloadService.Request): Boolean {
        return portalItemDownloadService.isBeingDownloaded(PortalItemDownloadService.id(downloadRequest.userId, downloadRequest.itemId))
    }

    /**
     * The id is built from currentUserId and the item's itemId.
     */
    override fun cancelDownload(browseItem: BrowseItem) {
        portalItemDownloadService.cancelDownload(PortalItemDownloadService.id(currentUserId, browseItem.itemId))
    }

    /**
     * Nothing is deleted until the user confirms in the interactive message.
     */
    override fun deleteDownload(browseViewModel: BrowseViewModel, browseItem: BrowseItem) {
        confirmDelete { onDeleteConfirmed(browseItem) }
    }

    /**
     * The positive action dismisses the message and then runs the callback; the negative action
     * only dismisses it.
     */
    private fun confirmDelete(onDeleteConfirmed: () -> Unit) {

        val positiveAction = MessageAction(resourceProvider.getString(R.string.delete), R.id.interactive_message_positive_action) { message ->
            message.dismiss()
            onDeleteConfirmed()
        }

        val negativeAction = MessageAction(resourceProvider.getString(R.string.eaf_cancel), R.id.interactive_message_negative_action) { message ->
            message.dismiss()
        }

        messageFactory.createInteractiveMessage(R.id.confirm_delete_browse_item,
                resourceProvider.getString(R.string.confirm_delete_browse_item_message),
                resourceProvider.getString(R.string.confirm_delete_browse_item_title), listOf(positiveAction, negativeAction))

    }

    /**
     * The deletion runs in GlobalScope; File.delete() reports failure by returning false, which
     * leads to the failure message. A thrown error is only logged, and no message is shown.
     */
    private fun onDeleteConfirmed(browseItem: BrowseItem) {
        GlobalScope.launch {
            try {
                // Delete the downloaded file
                val success = File(browseItem.filePath).delete()

                val message = resourceProvider.getString(if (success) R.string.delete_browse_item_succeeded else R.string.delete_browse_item_failed)
                messageFactory.createTransientMessage(R.id.browse_item_deleted, message)

                if (success) {
                    // notify listeners that the item was deleted.
                    _browseItemDeletedEvent.raise(this@MmpkDownloadableBrowseItemHandler, browseItem)
                }

            } catch (e: Throwable) {
                Log.e("", "performDeleteDownload: error deleting directory.", e)
            }
        }
    }

    /**
     * The delegate reads the user id through a lambda, so it gets currentUserId each time it asks.
     */
    private fun addDownloadMonitor(browseItem: BrowseItem) {
        val delegate = MmpkDownloadServiceMonitorDelegate({ currentUserId }, browseItem)
        BrowseItemDownloadMonitor(browseItem, delegate).attachToDownloadService(portalItemDownloadService)
    }

    /**
     * Called from the finished handler only when an alert was requested and no pause occurred; the
     * prompt has no title, and its cancel action raises the event before dismissing.
     */
    internal fun showDownloadFinished(title: String, browseItem: BrowseItem) {

        val positiveAction = MessageAction(resourceProvider.getString(R.string.eaf_open_map), R.id.interactive_message_positive_action) { message ->
            message.dismiss()
            openBrowseItem(browseItem)
        }

        val negativeAction = MessageAction(resourceProvider.getString(R.string.eaf_cancel), R.id.interactive_message_negative_action) { message ->
            _cancelledOpenMapRequestEvent.raise(this@MmpkDownloadableBrowseItemHandler, browseItem)
            message.dismiss()
        }

        messageFactory.createInteractiveMessage(R.id.browse_item_download_finished,
                resourceProvider.getString(R.string.eaf_download_finish_message, title), null, listOf(positiveAction, negativeAction))

    }
}
