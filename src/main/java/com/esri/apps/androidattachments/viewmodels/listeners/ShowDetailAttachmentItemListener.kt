/*
 * Decides on each click whether an attachment opens outside this view or in a paged detail view.
 * For a photo or video, every click builds a new detail view model over the shared item list. It
 * wires the shared toolbar to close the holder, selects the clicked page and only then hands the
 * detail to the holder. The holder keeps showing the detail until the toolbar's navigation closes
 * it.
 */
package com.esri.apps.androidattachments.viewmodels.listeners

import android.view.View
import com.esri.apps.androidattachments.R
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.androidattachments.data.PhotoAttachmentItem
import com.esri.apps.androidattachments.data.VideoAttachmentItem
import com.esri.apps.androidattachments.viewmodels.AttachmentDetailToolbarViewModel
import com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModelFactory
import com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel

/**
 * Shows photos and videos in a detail view that pages through all viewable photos and videos; other items are
 * handed to [openNonMediaAttachmentItem], with a message if no app can open them.
 */
class ShowDetailAttachmentItemListener(
    private val resourceProvider: ResourceProvider,
    private val contentHolder: SimpleContentHolder,
    private val attachmentItems: AttachmentItems,
    private val messageFactory: MessageFactory,
    private val toolbarViewModel: AttachmentDetailToolbarViewModel,
    private val openNonMediaAttachmentItem: (AttachmentItem) -> Unit
) : AttachmentItemListener {

    /** Shows and closes the detail content. */
    interface SimpleContentHolder {
        fun show(viewModel: ViewModel)
        fun close()
    }

    override fun invoke(view: View, attachmentItem: AttachmentItem) {
        if (attachmentItem !is PhotoAttachmentItem && attachmentItem !is VideoAttachmentItem) {
            try {
                openNonMediaAttachmentItem(attachmentItem)
            } catch (error: Exception) {
                // Any exception thrown by the opener lands here and shows the same transient
                // message. The message names the item, or uses empty text when the item has no
                // name.
                messageFactory.createTransientMessage(R.id.unknown_media_file_type,
                        resourceProvider.getString(R.string.popup_media_image_command_open_link_error_no_activity,
                                attachmentItem.nameWithExtension.orEmpty()))
            }
            return
        }
        val factory = AttachmentItemViewModelFactory(resourceProvider,
                R.layout.photo_attachment_item_detail_view_model, R.layout.video_attachment_item_detail_view_model).apply {
            // A page needs a photo or video with a uri. If the factory leaves out the clicked
            // item, no page matches in the loop below and no position is selected.
            isAttachmentValid = { (it is PhotoAttachmentItem || it is VideoAttachmentItem) && it.uri != null }
        }
        val detail = AttachmentItemsViewModel(R.layout.attachment_items_details_view_model, attachmentItems, factory)
        // This is set anew on each click and replaces whatever the shared toolbar's navigation did
        // before.
        toolbarViewModel.navigationRunnable = Runnable { contentHolder.close() }
        detail.toolbarViewModel = toolbarViewModel
        detail.itemViewModels.forEachIndexed { index, itemViewModel ->
            itemViewModel.toolbarViewModel = toolbarViewModel
            // This compares identity, not equality: only the very object that was clicked selects
            // its page and gets onSelected.
            if (itemViewModel.attachmentItem === attachmentItem) {
                detail.selectedItemPosition = index
                itemViewModel.onSelected()
            }
        }
        contentHolder.show(detail)
    }
}
