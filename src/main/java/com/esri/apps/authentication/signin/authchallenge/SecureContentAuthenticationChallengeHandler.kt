/*
 * Answers runtime authentication challenges by reusing a cached credential where possible. Only
 * user-credential challenges are looked up through CredentialCacheHelper, and a hit continues with
 * that credential without prompting. Any other case, including a null challenge or a cache miss,
 * falls through to the default handler.
 */
package com.esri.apps.authentication.signin.authchallenge

import android.app.Activity
import android.util.Log
import com.esri.apps.authentication.signin.credential.CredentialCacheHelper
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler

private const val TAG = "SecureContentAuthHndlr"

class SecureContentAuthenticationChallengeHandler(context: Activity) : DefaultAuthenticationChallengeHandler(context) {

    override fun handleChallenge(challenge: AuthenticationChallenge?): AuthenticationChallengeResponse {

        challenge
            ?.takeIf { it.type == AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE }
            ?.let { CredentialCacheHelper.getCredentialForAuthenticationChallenge(it) }
            ?.let { credential ->
                Log.d(TAG, "Returning cached credential")
                // This return exits handleChallenge from inside the lambda, so the default handler
                // below is skipped whenever a cached credential is found.
                return AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential)
            }

        Log.d(TAG, "Presenting the challenge")
        return super.handleChallenge(challenge)
    }
}
