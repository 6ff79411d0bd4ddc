/*
 * Backs the attachments section of a feature popup by turning a collection of attachment items
 * into a vertical list whose item clicks depend on each item's status. One AttachmentItems
 * instance is shared by the list view model, the menu callback and the detail listener.
 * createClickListener runs while the class is being constructed, so every property it reads must
 * be declared above attachmentItemsViewModel. The media services come from injected factory
 * functions, and they handle showing and saving attachment media.
 */
package com.esri.apps.androidpopups

import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.androidattachments.service.AttachmentMenuItemsHelper
import com.esri.apps.androidattachments.service.FeatureAttachmentService
import com.esri.apps.androidattachments.service.MediaAttachmentService
import com.esri.apps.androidattachments.viewmodels.AttachmentDetailToolbarViewModel
import com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModelFactory
import com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel
import com.esri.apps.androidattachments.viewmodels.listeners.AttachmentItemListener
import com.esri.apps.androidattachments.viewmodels.listeners.AttachmentMenuItemsCallback
import com.esri.apps.androidattachments.viewmodels.listeners.CancelDownloadAttachmentItemListener
import com.esri.apps.androidattachments.viewmodels.listeners.DownloadAttachmentItemListener
import com.esri.apps.androidattachments.viewmodels.listeners.ShowDetailAttachmentItemListener
import com.esri.apps.androidattachments.viewmodels.listeners.StatusBasedAttachmentItemListener
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidmedia.MediaService
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeaturePopupAttachmentsViewModel(
    private val resourceProvider: ResourceProvider,
    private val service: FeatureAttachmentService,
    attachments: Collection<AttachmentItem>,
    private val createMediaService: (onUnknownMediaFileType: (String) -> Unit) -> MediaService,
    private val createMediaAttachmentService: (mediaService: MediaService) -> MediaAttachmentService,
    private val messageFactory: MessageFactory,
    private val createAttachmentItemDetailContentHolder: () -> ShowDetailAttachmentItemListener.SimpleContentHolder,
    private val openNonMediaAttachmentItem: (attachmentItem: AttachmentItem) -> Unit,
    private val saveAttachmentPermissionsHandler: SaveAttachmentPermissionsHandler,
    private val requestNewAttachmentName: (suspend (defaultAttachmentName: String) -> String?)? = null,
) : ViewModel(R.layout.feature_popup_attachments_view_model), ScrollViewIdSupplier {

    /**
     * Declared before attachmentItemsViewModel because createClickListener reads it during
     * construction; if it were declared later, it would still be null at that point.
     */
    private val attachmentItems = AttachmentItems(resourceProvider, attachments)
    /**
     * Lazy, so it is built on first access, which happens when createClickListener passes
     * mediaAttachmentService during construction. Unknown media file types are reported as a
     * transient message.
     */
    private val mediaService by lazy { createMediaService(::showTransientMessageUnknownMediaFileType) }
    /**
     * Reading this property also forces mediaService to be created, because the factory takes it
     * as an argument.
     */
    private val mediaAttachmentService by lazy { createMediaAttachmentService(mediaService) }

    val attachmentItemsViewModel = AttachmentItemsViewModel(
        R.layout.attachment_items_vertical_list,
        attachmentItems,
        AttachmentItemViewModelFactory(
            resourceProvider = resourceProvider,
            photoAttachmentLayout = R.layout.feature_popup_photo_attachment_list_item,
            videoAttachmentLayout = R.layout.feature_popup_video_attachment_list_item,
            audioAttachmentLayout = R.layout.feature_popup_attachment_list_item,
            fileAttachmentLayout = R.layout.feature_popup_attachment_list_item,
            clickListener = createClickListener(),
        ),
    )

    /**
     * Tells the scroll support which recycler view in this layout holds the scrollable list.
     */
    override val scrollViewId: Int
        get() = R.id.eaf_attachment_items_vertical_list_recyclerView

    /**
     * Only the scroll position is reset; the attachment items themselves stay as they are.
     */
    fun reset() {
        attachmentItemsViewModel.resetScrollPosition()
    }

    private fun createClickListener(): AttachmentItemListener {
        val attachmentMenuItemsCallback =
            object : AttachmentMenuItemsCallback(attachmentItems, mediaAttachmentService, requestNewAttachmentName) {
                // Saving first requests storage permission, then saves, and confirms with a
                // message only when the save succeeds.
                override fun onClickSave(attachmentItem: AttachmentItem) {
                    // The permission request is a suspend call and this callback is not, so the
                    // work runs in a GlobalScope coroutine that is not cancelled along with this
                    // view model.
                    GlobalScope.launch {
                        val storagePermissionEnabled = saveAttachmentPermissionsHandler.requestStoragePermission()
                        // If permission is denied, nothing is saved and no message is shown.
                        if (!storagePermissionEnabled) return@launch

                        // A false result, meaning the save failed, produces no message.
                        if (mediaAttachmentService.saveAttachmentItem(attachmentItem))
                            messageFactory.createTransientMessage(
                                R.id.attachment_saved_message,
                                resourceProvider.getString(R.string.attachment_saved_message)
                            )
                    }
                }
            }
        val attachmentMenuItemsHelper =
            AttachmentMenuItemsHelper(attachmentMenuItemsCallback, showReadOnlySaveAction = true)
        // The content-holder factory is called only once here, so every detail view opened from
        // this list shares the same holder.
        val detailListener = ShowDetailAttachmentItemListener(
            resourceProvider,
            createAttachmentItemDetailContentHolder(),
            attachmentItems,
            messageFactory,
            AttachmentDetailToolbarViewModel(attachmentMenuItemsHelper),
            openNonMediaAttachmentItem,
        )

        // Chooses the click handler by the item's current status: a DOWNLOADED or LOCAL item opens
        // the detail view, a REMOTE item starts a download, and a DOWNLOADING item cancels its
        // download.
        return StatusBasedAttachmentItemListener(
            mapOf(
                AttachmentItem.Status.DOWNLOADED to detailListener,
                AttachmentItem.Status.LOCAL to detailListener,
                AttachmentItem.Status.REMOTE to DownloadAttachmentItemListener(service),
                AttachmentItem.Status.DOWNLOADING to CancelDownloadAttachmentItemListener(service),
            ),
        )
    }

    /**
     * Passes the media service's text through unchanged, under a fixed message id.
     */
    private fun showTransientMessageUnknownMediaFileType(message: String) {
        messageFactory.createTransientMessage(
            R.id.unknown_media_file_type,
            message,
        )
    }
}
