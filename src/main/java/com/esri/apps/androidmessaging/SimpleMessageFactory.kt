package com.esri.apps.androidmessaging

import android.app.Activity
import android.view.ViewGroup
import com.esri.apps.messaging.IndeterminateProgressMessage
import com.esri.apps.messaging.InteractiveMessage
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.messaging.ProgressMessage
import com.esri.apps.messaging.TransientMessage

/**
 * Shows interactive messages as alert dialogs on the current activity and transient messages as snackbars on the
 * root view set with [setViewGroupProvider]. Progress messages are not shown by this factory.
 */
open class SimpleMessageFactory(private val getActivity: suspend () -> Activity?) : MessageFactory {

    private var rootViewProvider: () -> ViewGroup = { throw IllegalStateException("No view group provider set") }

    fun setViewGroupProvider(provider: () -> ViewGroup) {
        rootViewProvider = provider
    }

    fun getViewGroupProvider(): () -> ViewGroup = rootViewProvider

    override fun createIndeterminateProgressMessage(
        id: Int,
        message: String,
        title: String?,
        actions: List<MessageAction>?,
        onMessageReady: (IndeterminateProgressMessage) -> Unit
    ) {
    }

    override fun createProgressMessage(
        id: Int,
        message: String,
        title: String?,
        actions: List<MessageAction>?,
        onMessageReady: (ProgressMessage) -> Unit
    ) {
    }

    override fun createInteractiveMessage(
        id: Int,
        message: String,
        title: String?,
        actions: List<MessageAction>?,
        onMessageReady: (InteractiveMessage) -> Unit
    ) {
        onMessageReady(SimpleAlertDialogMessage(getActivity, message, title, actions))
    }

    override fun createTransientMessage(
        id: Int,
        message: String,
        action: MessageAction?,
        onMessageReady: (TransientMessage) -> Unit
    ) {
        onMessageReady(SnackbarMessage(rootViewProvider(), message, action = action))
    }
}
