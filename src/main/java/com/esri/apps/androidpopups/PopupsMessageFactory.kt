/*
 * Supplies popup messages through the MessageFactory interface by handing interactive message
 * requests to the nested InteractiveMessageFactory. That factory turns ids from its fixed set into
 * SimpleAlertDialogMessage instances that fetch the activity lazily through the suspend supplier.
 * Callers can ask canHandleInteractiveMessageRequest before calling createInteractiveMessage,
 * since an unknown id makes the nested factory throw.
 */
package com.esri.apps.androidpopups

import android.app.Activity
import android.view.View

import com.esri.apps.androidmessaging.SimpleAlertDialogMessage
import com.esri.apps.messaging.IndeterminateProgressMessage
import com.esri.apps.messaging.InteractiveMessage
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.messaging.ProgressMessage
import com.esri.apps.messaging.TransientMessage

class PopupsMessageFactory(
        getActivity: suspend () -> Activity?,
        getRootView: suspend () -> View?)
    : MessageFactory {
    /**
     * Receives only the activity supplier, which it passes on unchanged to each dialog it builds.
     */
    private val interactiveMessageFactory = InteractiveMessageFactory(
            getActivity)

    override fun createIndeterminateProgressMessage(
            id: Int,
            message: String,
            title: String?,
            actions: List<MessageAction>?,
            onMessageReady: (IndeterminateProgressMessage) -> Unit) {

    }

    override fun createProgressMessage(
            id: Int,
            message: String,
            title: String?,
            actions: List<MessageAction>?,
            onMessageReady: (ProgressMessage) -> Unit) {

    }

    override fun createInteractiveMessage(
            id: Int,
            message: String,
            title: String?,
            actions: List<MessageAction>?,
            onMessageReady: (InteractiveMessage) -> Unit) {
        // An id outside the nested factory's set throws here instead of reaching onMessageReady.
        interactiveMessageFactory.createInteractiveMessage(id, message, title, actions, onMessageReady)
    }

    override fun createTransientMessage(
            id: Int,
            message: String,
            action: MessageAction?,
            onMessageReady: (TransientMessage) -> Unit) {

    }

    /**
     * True only for ids in simpleAlertDialogIds; for example,
     * R.id.error_opening_media_image_activity gives true.
     */
    fun canHandleInteractiveMessageRequest(id: Int): Boolean {
        return interactiveMessageFactory.canHandleMessage(id)
    }

    internal class InteractiveMessageFactory(
            private val getActivity: suspend () -> Activity?) {
        /**
         * Ids answered with a plain alert dialog; it holds one id at present.
         */
        val simpleAlertDialogIds: Set<Int> = setOf(
                R.id.error_opening_media_image_activity
        )

        fun canHandleMessage(id: Int) = simpleAlertDialogIds.contains(id)

        fun createInteractiveMessage(
                id: Int,
                message: String,
                title: String?,
                actions: List<MessageAction>?,
                onMessageReady: (InteractiveMessage) -> Unit
        ) {
            // The callback runs synchronously before this method returns, or not at all when the
            // id is unhandled and the exception propagates.
            onMessageReady(
                    when {
                        simpleAlertDialogIds.contains(id) ->
                            SimpleAlertDialogMessage(getActivity, message, title, actions)
                        else ->
                            throw Exception("Unhandled message request")
                    }
            )
        }
    }
}
