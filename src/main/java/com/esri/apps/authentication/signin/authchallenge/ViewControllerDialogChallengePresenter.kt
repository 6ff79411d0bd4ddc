/*
 * Answers an authentication challenge by showing the runtime's default dialogs over the current
 * activity, asking again while the accept delegate rejects the answer. It marks itself presenting
 * while doing so and tells listeners on the main thread. After answering, the dismiss delegate
 * decides on the main thread whether presenting has ended; otherwise isPresenting stays true until
 * finishPresenting is called.
 */
package com.esri.apps.authentication.signin.authchallenge

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.DependencyContainer
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler
import com.google.common.base.Function

/**
 * Presents challenges in dialogs over the current activity of [dependencyContainer].
 */
class ViewControllerDialogChallengePresenter : ChallengePresenter {
    var dependencyContainer: DependencyContainer? = null

    private val _onChallengePresentedEvent = RaisableEventImpl<Void?>()
    override val onChallengePresentedEvent: Event<Void?> = _onChallengePresentedEvent.readOnlyEvent

    private var acceptDelegate: ((AuthenticationChallengeResponse) -> String?)? = null
    private var dismissDelegate: Function<AuthenticationChallengeResponse?, Boolean?>? = null

    /**
     * Written from the thread that answers the challenge and read from others, hence volatile; set
     * true per shown challenge and cleared only by finishPresenting.
     */
    @Volatile
    var isPresenting = false
        private set

    override fun setAcceptChallengeResponseDelegate(delegate: ((AuthenticationChallengeResponse) -> String?)?) {
        acceptDelegate = delegate
    }

    /**
     * The delegate returns true when a received response ends the presentation.
     */
    fun setDismissOnReceiveAuthenticationChallengeResponseDelegate(delegate: Function<AuthenticationChallengeResponse?, Boolean?>?) {
        dismissDelegate = delegate
    }

    fun finishPresenting() {
        isPresenting = false
    }

    override fun handleChallenge(challenge: AuthenticationChallenge?): AuthenticationChallengeResponse {
        // Without an activity there is nothing to show dialogs over, so the challenge is cancelled
        // and isPresenting is left unchanged.
        val activity = dependencyContainer?.currentActivity
            ?: return AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
        isPresenting = true
        Handler(Looper.getMainLooper()).post { _onChallengePresentedEvent.raise(this, null) }
        val handler = DefaultAuthenticationChallengeHandler(activity)
        var response = handler.handleChallenge(challenge)
        while (response.action != AuthenticationChallengeResponse.Action.CANCEL) {
            // A missing delegate or a null reason accepts the response; for example a blank
            // password gives a reason, which is logged, and the same challenge is asked again
            // until the user gives an accepted answer or cancels.
            val reason = acceptDelegate?.invoke(response) ?: break
            Log.d(TAG, "Challenge response not accepted: $reason")
            response = handler.handleChallenge(challenge)
        }
        // The delegate shows dialogs, so it runs on the main thread; the challenge is answered from a background one.
        Handler(Looper.getMainLooper()).post {
            if (dismissDelegate?.apply(response) == true) {
                finishPresenting()
            }
        }
        return response
    }

    private companion object {
        const val TAG = "VCDialogChallenge"
    }
}
