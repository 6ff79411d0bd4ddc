package com.esri.apps.mapdatatransferui

import com.esri.apps.event.plusAssign
import com.esri.apps.messaging.InteractiveMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Shows the interactive message and resumes the continuation with the result once the message is dismissed.
 */
internal class PromptToAlertOfIncompatibleSRInteractiveHandler(
    private val continuation: Continuation<Boolean>,
    private val continuationResult: Ref.BooleanRef
) : (InteractiveMessage) -> Unit {
    override fun invoke(interactiveMessage: InteractiveMessage) {
        // Subscribed before show so no dismissal is missed; the caller resumes with whatever the
        // action handler stored in the shared ref.
        interactiveMessage.onDismissedEvent += { _: Any, _: Unit ->
            continuation.resume(continuationResult.element)
        }
        interactiveMessage.show()
    }
}
