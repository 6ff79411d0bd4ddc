/*
 * Shows the prompt about continuing without the reference basemap. Once it is dismissed, resumes
 * the waiting continuation with the shared flag, which keeps its prior value unless the message
 * handler set it.
 */
package com.esri.apps.mapdatatransferui

import com.esri.apps.event.plusAssign
import com.esri.apps.messaging.InteractiveMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class PromptToContinueWithoutReferenceBasemapInteractiveHandler(
    private val continuation: Continuation<Boolean?>, private val continuationResult: Ref.BooleanRef
) : (InteractiveMessage) -> Unit {
    override fun invoke(interactiveMessage: InteractiveMessage) {
        // Registered before show() so the dismissal is observed.
        interactiveMessage.onDismissedEvent += { _: Any, _: Unit ->
            continuation.resume(continuationResult.element)
        }
        interactiveMessage.show()
    }
}
