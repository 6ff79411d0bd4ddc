package com.esri.apps.androidattachments.viewmodels.listeners

import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.data.AttachmentItems
import com.esri.apps.androidattachments.service.MediaAttachmentService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles the actions of the attachment menus.
 *
 * @param requestNewAttachmentName asks for the name to save under, given the current one
 */
open class AttachmentMenuItemsCallback(
    val attachmentItems: AttachmentItems,
    private val mediaAttachmentService: MediaAttachmentService,
    private val requestNewAttachmentName: (suspend (defaultAttachmentName: String) -> String?)? = null
) {
    open fun onClickSave(attachmentItem: AttachmentItem) {
        GlobalScope.launch {
            val name = requestNewAttachmentName?.invoke(attachmentItem.nameWithExtension.orEmpty())
            mediaAttachmentService.saveAttachmentItem(attachmentItem, name)
        }
    }
}
