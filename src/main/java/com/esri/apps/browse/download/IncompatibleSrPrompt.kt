package com.esri.apps.browse.download

import com.esri.apps.event.plusAssign
import com.esri.apps.messaging.InteractiveMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/** Action that shows the incompatible spatial reference alert and resumes with the user's choice once it is dismissed. */
private class IncompatibleSrPrompt(
  private val continuation: Continuation<Boolean>,
  private val continuationResult: Ref.BooleanRef
) : (InteractiveMessage) -> Unit {
  override fun invoke(interactiveMessage: InteractiveMessage) {
    // Registered before show() so the dismissal is never missed; the caller gets whatever the
    // shared flag holds when dismissed.
    interactiveMessage.onDismissedEvent += { _, _ ->
      continuation.resume(continuationResult.element)
    }
    interactiveMessage.show()
  }
}
