package com.esri.apps.browse.download

import com.esri.apps.messaging.Message
import kotlin.jvm.internal.Ref

/** Action for the Continue button of the continue without reference basemap prompt. */
private class ReferenceBasemapContinueAction(
  private val continuationResult: Ref.BooleanRef
) : (Message) -> Unit {
  override fun invoke(message: Message) {
    // Must be set before dismiss(), because the dismiss handler resumes with this value.
    continuationResult.element = true
    message.dismiss()
  }
}
