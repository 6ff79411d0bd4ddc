package com.esri.apps.androidmessaging

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.messaging.InteractiveMessage
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * An interactive message shown as an alert dialog on the activity [getActivity] supplies. Each action becomes the
 * button its id names; a tap runs the action and closes the dialog.
 */
class SimpleAlertDialogMessage(
    private val getActivity: suspend () -> Activity?,
    private val message: String,
    private val title: String?,
    private val actions: List<MessageAction>?
) : InteractiveMessage {

    private val _onShownEvent = RaisableEventImpl<Unit>()
    override val onShownEvent: Event<Unit> = _onShownEvent.readOnlyEvent

    private val _onDismissedEvent = RaisableEventImpl<Unit>()
    override val onDismissedEvent: Event<Unit> = _onDismissedEvent.readOnlyEvent

    private var dialog: AlertDialog? = null

    private var showJob: Job? = null

    override fun show() {
        showJob = MainScope().launch {
            val activity = getActivity() ?: return@launch
            if (!isActive) return@launch
            val builder = AlertDialog.Builder(activity).setMessage(message).setTitle(title)
            actions?.forEach { action ->
                val listener = DialogInterface.OnClickListener { _, _ -> action.onResponse(this@SimpleAlertDialogMessage) }
                when (action.id) {
                    R.id.interactive_message_negative_action -> builder.setNegativeButton(action.title, listener)
                    R.id.interactive_message_neutral_action -> builder.setNeutralButton(action.title, listener)
                    else -> builder.setPositiveButton(action.title, listener)
                }
            }
            dialog = builder.create().apply {
                setOnShowListener { _onShownEvent.raise(this@SimpleAlertDialogMessage, Unit) }
                setOnDismissListener { _onDismissedEvent.raise(this@SimpleAlertDialogMessage, Unit) }
                show()
            }
        }
    }

    override fun dismiss() {
        showJob?.cancel()
        dialog?.dismiss()
    }
}
