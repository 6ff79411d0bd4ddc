/*
 * Checks a challenge response before it is accepted, returning an error text to show or null to
 * accept.
 */
package com.esri.apps.authentication.signin.authchallenge

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.R
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.UserCredential

/**
 * Does not accept user credentials with a blank username or password.
 */
class AcceptChallengeResponseDelegateImpl(private val resourceProvider: ResourceProvider) : (AuthenticationChallengeResponse) -> String? {
    override fun invoke(response: AuthenticationChallengeResponse): String? {
        // Responses whose param is not a UserCredential, null included, are accepted without
        // checks.
        val credential = response.param as? UserCredential ?: return null
        // Whitespace-only names or passwords count as blank.
        return if (credential.username.isNullOrBlank() || credential.password.isNullOrBlank())
            resourceProvider.getString(R.string.sign_in_invalid_credentials_error_message)
        else null
    }
}
