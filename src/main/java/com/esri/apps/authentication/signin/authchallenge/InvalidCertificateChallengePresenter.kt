package com.esri.apps.authentication.signin.authchallenge

import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse

/**
 * Presents challenges through [presenter], but asks about an untrusted certificate only once: a
 * repeated certificate challenge is cancelled.
 */
class InvalidCertificateChallengePresenter(private val presenter: ChallengePresenter) : ChallengePresenter by presenter {
    override fun handleChallenge(challenge: AuthenticationChallenge?): AuthenticationChallengeResponse =
        if (challenge != null && challenge.type == AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE && challenge.failureCount > 0)
            AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
        else presenter.handleChallenge(challenge)
}
