package com.esri.apps.messaging

/**
 * Creates messages and hands each to onMessageReady; by default it is shown at once. The id tells the factory which
 * message is asked for.
 */
interface MessageFactory {
    fun createIndeterminateProgressMessage(
        id: Int,
        message: String,
        title: String? = null,
        actions: List<MessageAction>? = null,
        onMessageReady: (IndeterminateProgressMessage) -> Unit = { it.show() }
    )

    fun createProgressMessage(
        id: Int,
        message: String,
        title: String? = null,
        actions: List<MessageAction>? = null,
        onMessageReady: (ProgressMessage) -> Unit = { it.show() }
    )

    fun createInteractiveMessage(
        id: Int,
        message: String,
        title: String? = null,
        actions: List<MessageAction>? = null,
        onMessageReady: (InteractiveMessage) -> Unit = { it.show() }
    )

    fun createTransientMessage(
        id: Int,
        message: String,
        action: MessageAction? = null,
        onMessageReady: (TransientMessage) -> Unit = { it.show() }
    )
}
