package unnamed

import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse

/**
 * Cancels every challenge, so a load fails instead of prompting for credentials.
 */
object SilentChallengeHandler : AuthenticationChallengeHandler {
    override fun handleChallenge(challenge: AuthenticationChallenge): AuthenticationChallengeResponse =
            AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
}
