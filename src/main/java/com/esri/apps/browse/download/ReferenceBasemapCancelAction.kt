package com.esri.apps.browse.download

import com.esri.apps.messaging.Message

/** Action that dismisses the continue without reference basemap prompt. */
private object ReferenceBasemapCancelAction : (Message) -> Unit {
  override fun invoke(message: Message) {
    // Sets no flag, so the prompt resumes with the flag unchanged.
    message.dismiss()
  }
}
