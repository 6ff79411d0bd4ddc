package com.esri.apps.androidmessaging

import android.view.View
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.TransientMessage
import com.esri.apps.views.extensions.applyDefaultStyle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A transient message presented as a Snackbar.
 *
 * @property rootView the [View] to root the Snackbar on, and find a parent view to search for a [CoordinatorLayout] ancestor to enable swipe-to-dismiss.
 * @property message the text to display to the user
 * @property duration an optional custom lifespan of this message, usually one of [Snackbar.LENGTH_SHORT], [Snackbar.LENGTH_LONG] or [Snackbar.LENGTH_INDEFINITE].
 * @property action an optional [MessageAction] to display to the user.
 * @property actionLabelColorResId the resource ID for a color to apply to the [action]'s label
 *
 * @see [Snackbar]
 */
class SnackbarMessage(
        rootView: View,
        message: String,
        duration: Int = Snackbar.LENGTH_LONG,
        action: MessageAction? = null,
        actionLabelColorResId: Int? = null
) : TransientMessage {

    private val _onShownEvent = RaisableEventImpl<Unit>()
    override val onShownEvent: Event<Unit> = _onShownEvent.readOnlyEvent

    private val _onDismissedEvent = RaisableEventImpl<Unit>()
    override val onDismissedEvent: Event<Unit> = _onDismissedEvent.readOnlyEvent

    /**
     * Built on the first call to show() or dismiss(), so calling dismiss() first also creates the
     * Snackbar. Both callbacks are registered before it can be shown, so the first shown and
     * dismissed notifications are not missed.
     */
    private val snackbar by lazy {
        createSnackbar(rootView, message, duration, action, actionLabelColorResId).apply {
            applyDefaultStyle()
            // Here `this` is the Snackbar from apply, so the events are raised with the Snackbar
            // as sender, not this message.
            addOnShownCallback { _onShownEvent.raise(this, Unit) }
            addOnDismissedCallback { _onDismissedEvent.raise(this, Unit) }
        }
    }

    override fun show() = snackbar.show()
    override fun dismiss() = snackbar.dismiss()

    /**
     * Creates a [Snackbar] to present to the user.
     *
     * @param rootView an arbitrary view used to resolve Snackbar's parent
     * @param message text to present to the user
     * @param duration an optional custom lifespan, usually one of [Snackbar.LENGTH_SHORT], [Snackbar.LENGTH_LONG] or [Snackbar.LENGTH_INDEFINITE].
     * @param action optional [MessageAction]
     * @param actionLabelColorResId the resource ID for a color to apply to the [action]'s label
     *
     * @return the [Snackbar] to present
     */
    private fun createSnackbar(
            rootView: View,
            message: String,
            duration: Int,
            action: MessageAction?,
            actionLabelColorResId: Int?
    ) = Snackbar.make(rootView, message, duration).apply {
        if (action != null) {
            // The action receives this SnackbarMessage, so a handler works with the message
            // wrapper rather than the underlying Snackbar.
            setAction(action.actionLabel) { action.action(this@SnackbarMessage) }
            // The label colour is applied only when an action exists. Without an action,
            // actionLabelColorResId is ignored.
            if (actionLabelColorResId != null) setActionTextColor(rootView.resources.getColor(actionLabelColorResId))
        }
    }

    private fun Snackbar.addOnShownCallback(onShown: () -> Unit) = apply {
        addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
                // Reapplies the default style once the Snackbar is shown
                transientBottomBar?.applyDefaultStyle()
                onShown()
            }
        })
    }

    private fun Snackbar.addOnDismissedCallback(onDismissed: () -> Unit) = apply {
        addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            // Fires for every dismissal cause, whether timeout, swipe, action or dismiss(). The
            // event code is dropped, so subscribers cannot tell these apart.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                onDismissed()
            }
        })
    }
}
