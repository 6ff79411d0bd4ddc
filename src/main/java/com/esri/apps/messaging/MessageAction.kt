package com.esri.apps.messaging

/**
 * An answer the user can give to a message: [id] tells which button shows it
 * (R.id.interactive_message_positive_action, _negative_action or _neutral_action).
 */
class MessageAction(val title: String, val id: Int, val onResponse: (Message) -> Unit) {
    val actionLabel: String
        get() = title
    val action: (Message) -> Unit
        get() = onResponse
}
