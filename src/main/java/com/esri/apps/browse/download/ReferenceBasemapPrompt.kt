package com.esri.apps.browse.download

import com.esri.apps.event.plusAssign
import com.esri.apps.messaging.InteractiveMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Action that shows the prompt to ask the user whether to continue without the reference basemap. */
private class ReferenceBasemapPrompt(
  private val continuation: Continuation<Boolean>,
  private val continuationResult: Ref.BooleanRef
) : (InteractiveMessage) -> Unit {
  override fun invoke(interactiveMessage: InteractiveMessage) {
    // Registered before show() so the dismissal is never missed; it resumes with whatever the
    // shared flag holds at that moment.
    interactiveMessage.onDismissedEvent += { _, _ ->
      continuation.resume(continuationResult.element)
    }
    interactiveMessage.show()
  }
}
