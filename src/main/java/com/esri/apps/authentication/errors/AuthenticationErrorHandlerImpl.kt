package com.esri.apps.authentication.errors

/**
 * Hands an error to the first handler in the list that can handle it.
 */
class AuthenticationErrorHandlerImpl : AuthenticationErrorHandler {
    val authenticationErrorHandlers = mutableListOf<AuthenticationErrorHandler>()

    override fun canHandleError(error: Throwable) = authenticationErrorHandlers.any { it.canHandleError(error) }

    override fun invoke(error: Throwable) {
        authenticationErrorHandlers.firstOrNull { it.canHandleError(error) }?.invoke(error)
    }
}
