package com.esri.apps.authentication.signin.authchallenge

import com.esri.apps.event.Event
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse

/**
 * Shows authentication challenges to the user.
 */
interface ChallengePresenter : AuthenticationChallengeHandler {
    val onChallengePresentedEvent: Event<Void?>

    /**
     * The delegate returns null to accept a response, or the reason it is not accepted; the
     * challenge is then shown again.
     */
    fun setAcceptChallengeResponseDelegate(delegate: ((AuthenticationChallengeResponse) -> String?)?)
}
