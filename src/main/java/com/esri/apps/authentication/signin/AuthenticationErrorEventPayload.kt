/*
 * Payload of a sign-in error: either a general error with message and URL, or a connectivity one.
 */
package com.esri.apps.authentication.signin

sealed class AuthenticationErrorEventPayload {
    class General(val errorMessage: String, val url: String?, val shouldPreserveEnteredUrl: Boolean) : AuthenticationErrorEventPayload()

    class Connectivity : AuthenticationErrorEventPayload()
}
