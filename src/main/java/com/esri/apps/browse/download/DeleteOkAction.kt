package com.esri.apps.browse.download

import com.esri.apps.messaging.Message
import kotlin.jvm.internal.Ref

/** Action for the OK button of the confirm delete prompt. */
private class DeleteOkAction(
  private val continuationResult: Ref.BooleanRef
) : (Message) -> Unit {
  override fun invoke(message: Message) {
    // Set before dismiss(), because the dismiss handler reads this flag.
    continuationResult.element = true
    message.dismiss()
  }
}
