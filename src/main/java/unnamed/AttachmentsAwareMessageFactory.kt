/*
 * Builds transient and interactive messages. An attachments-specific factory takes any request
 * whose id it recognises, and all other ids fall through to the simple factory behaviour. Both
 * factories obtain the activity from the same supplier.
 */
package unnamed

import android.app.Activity
import com.esri.apps.androidattachments.AttachmentsMessageFactory
import com.esri.apps.androidmessaging.SimpleMessageFactory
import com.esri.apps.messaging.InteractiveMessage
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.TransientMessage

/**
 * Message factory that can handle messages created by [AttachmentsMessageFactory].
 *
 * @param getActivity Supplies the activity used to show messages.
 */
class AttachmentsAwareMessageFactory(
  getActivity: suspend () -> Activity
): SimpleMessageFactory(getActivity) {

  /**
   * Attachment messages get their view group from the base class's provider, which is looked up
   * inside the lambda each time it runs rather than once at construction.
   */
  private val attachmentsFactory = AttachmentsMessageFactory(
    getActivity,
    { getViewGroupProvider().invoke() }
  )

  override fun createTransientMessage(
    id: Int,
    message: String,
    action: MessageAction?,
    onMessageReady: (TransientMessage) -> Unit
  ) {
    // The attachments factory is asked first, so an id it claims never reaches the base
    // implementation.
    if (attachmentsFactory.canHandleTransientMessageRequest(id)) {
      attachmentsFactory.createTransientMessage(id, message, action, onMessageReady)
    } else {
      super.createTransientMessage(id, message, action, onMessageReady)
    }
  }

  override fun createInteractiveMessage(
    id: Int,
    message: String,
    title: String?,
    actions: List<MessageAction>?,
    onMessageReady: (InteractiveMessage) -> Unit
  ) {
    if (attachmentsFactory.canHandleInteractiveMessageRequest(id)) {
      attachmentsFactory.createInteractiveMessage(id, message, title, actions, onMessageReady)
    } else {
      super.createInteractiveMessage(id, message, title, actions, onMessageReady)
    }
  }
}
