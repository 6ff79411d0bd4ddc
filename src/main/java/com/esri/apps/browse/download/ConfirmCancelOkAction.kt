package com.esri.apps.browse.download

import com.esri.apps.messaging.Message
import kotlin.jvm.internal.Ref

/** Action for the OK button of the confirm cancel prompt. */
private class ConfirmCancelOkAction(
  private val continuationResult: Ref.BooleanRef
) : (Message) -> Unit {
  override fun invoke(message: Message) {
    // Must be set before dismiss(), because the dismiss handler reads it.
    continuationResult.element = true
    message.dismiss()
  }
}
