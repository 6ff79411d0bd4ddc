/*
 * Checks storage permission before an attachment is saved. It returns true at once if permission
 * is already granted, and otherwise asks through the optional requestPermission callback. On
 * refusal it shows a transient message, except when the earlier result was DENIED_NO_ASK.
 */
package com.esri.apps.androidpopups

import com.esri.apps.androidcore.permission.PermissionResult
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.messaging.MessageFactory

class SaveAttachmentPermissionsHandler(
        private val resourceProvider: ResourceProvider,
        private val messageFactory: MessageFactory,
        private val getStoragePermissionResult: suspend () -> PermissionResult,
        private val requestPermission: (suspend () -> Boolean)? = null
){
    suspend fun requestStoragePermission(): Boolean {
        val storagePermissionResult = getStoragePermissionResult()
        if (storagePermissionResult == PermissionResult.GRANTED) {
            return true
        }
        // A missing request callback counts as refused, so the method returns false.
        if (!requestSaveAttachmentPermission()) {
            if (storagePermissionResult != PermissionResult.DENIED_NO_ASK) {
                messageFactory.createTransientMessage(
                        R.id.attachment_save_no_permissions,
                        resourceProvider.getString(R.string.attachment_save_no_permissions))
            }
            return false
        }
        return true
    }

    /**
     * Yields false when requestPermission is null.
     */
    private suspend fun requestSaveAttachmentPermission() =
            requestPermission?.invoke() ?: false
}
