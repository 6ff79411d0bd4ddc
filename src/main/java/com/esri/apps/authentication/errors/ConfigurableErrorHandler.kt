/*
 * Builds an error handler from two functions: one decides whether an error is handled, the other
 * handles it.
 */
package com.esri.apps.authentication.errors

open class ConfigurableErrorHandler(
    private val canHandle: (Throwable) -> Boolean,
    private val action: (Throwable) -> Unit
) : AuthenticationErrorHandler {
    override fun canHandleError(error: Throwable) = canHandle(error)

    override fun invoke(error: Throwable) = action(error)
}
