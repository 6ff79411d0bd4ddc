/*
 * Handlers report whether they accept an error and can then be invoked with it.
 */
package com.esri.apps.authentication.errors

interface AuthenticationErrorHandler {
    fun canHandleError(error: Throwable): Boolean

    operator fun invoke(error: Throwable)
}
