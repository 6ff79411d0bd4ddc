/*
 * Builds the detail toolbar menu for an attachment item: a list with at most one save entry, whose
 * click goes to the callback.
 */
package com.esri.apps.androidattachments.service

import com.esri.apps.androidattachments.R
import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.viewmodels.listeners.AttachmentMenuItemsCallback
import com.esri.apps.mvvmcomponents.MenuItemViewModel

/**
 * Builds the menu items for an attachment item.
 *
 * @param showReadOnlySaveAction offer saving a copy of items whose content is on the device
 */
class AttachmentMenuItemsHelper(
    private val callback: AttachmentMenuItemsCallback,
    private val showReadOnlySaveAction: Boolean = false
) {
    fun getDetailToolbarMenuItems(attachmentItem: AttachmentItem?): List<MenuItemViewModel>? {
        // No item means no menu at all, as opposed to an empty one.
        attachmentItem ?: return null
        // An item has content only with a uri and a downloaded or local status; a downloading or
        // remote item gets an empty list even if it has a uri.
        val hasContent = attachmentItem.uri != null &&
                (attachmentItem.status == AttachmentItem.Status.DOWNLOADED || attachmentItem.status == AttachmentItem.Status.LOCAL)
        return listOfNotNull(
            if (showReadOnlySaveAction && hasContent) {
                MenuItemViewModel(callback.attachmentItems.resourceProvider.getString(R.string.attachment_menu_item_save)) {
                    callback.onClickSave(attachmentItem)
                }
            } else null
        )
    }
}
