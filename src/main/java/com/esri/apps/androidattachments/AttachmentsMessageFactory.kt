/*
 * Turns message ids into ready messages: the three transient ids become snackbars on the root
 * view, and the one interactive id becomes an alert dialog. Each create function rejects ids
 * outside its set, so callers ask the matching canHandle function first. The message goes to the
 * callback synchronously and is not returned.
 */
package com.esri.apps.androidattachments

import android.app.Activity
import android.view.ViewGroup
import com.esri.apps.androidmessaging.SimpleAlertDialogMessage
import com.esri.apps.androidmessaging.SnackbarMessage
import com.esri.apps.messaging.InteractiveMessage
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.TransientMessage

/**
 * Creates the messages of attachments and popup media: transient ones as snackbars on the root view, interactive
 * ones as alert dialogs. Other ids are not handled; check first with the canHandle functions.
 */
class AttachmentsMessageFactory(
    private val getActivity: suspend () -> Activity?,
    private val getRootView: () -> ViewGroup
) {
    private val transientMessageIds = setOf(
        R.id.attachment_saved_message, R.id.attachment_save_no_permissions, R.id.unknown_media_file_type
    )
    private val interactiveMessageIds = setOf(R.id.error_opening_media_image_activity)

    fun canHandleTransientMessageRequest(id: Int) = id in transientMessageIds

    fun canHandleInteractiveMessageRequest(id: Int) = id in interactiveMessageIds

    fun createTransientMessage(id: Int, message: String, action: MessageAction?, onMessageReady: (TransientMessage) -> Unit) {
        // Throws IllegalArgumentException for any id outside the transient set; the root view is
        // fetched at this moment.
        require(canHandleTransientMessageRequest(id)) { "Unhandled message request" }
        onMessageReady(SnackbarMessage(getRootView(), message, action = action))
    }

    fun createInteractiveMessage(
        id: Int,
        message: String,
        title: String?,
        actions: List<MessageAction>?,
        onMessageReady: (InteractiveMessage) -> Unit
    ) {
        require(canHandleInteractiveMessageRequest(id)) { "Unhandled message request" }
        // The activity getter is passed to the dialog unevaluated, since it suspends and can only
        // be called later from a coroutine.
        onMessageReady(SimpleAlertDialogMessage(getActivity, message, title, actions))
    }
}
