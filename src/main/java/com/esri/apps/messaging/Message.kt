package com.esri.apps.messaging

import com.esri.apps.event.Event

/** A message shown to the user; each event is raised with the message's own presenter as sender. */
interface Message {
    val onShownEvent: Event<Unit>
    val onDismissedEvent: Event<Unit>
    fun show()
    fun dismiss()
}

/** A message that goes away by itself. */
interface TransientMessage : Message

/** A message the user answers with one of its actions. */
interface InteractiveMessage : Message

interface ProgressMessage : Message

interface IndeterminateProgressMessage : Message
