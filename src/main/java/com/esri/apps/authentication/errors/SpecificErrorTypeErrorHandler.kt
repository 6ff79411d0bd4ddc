package com.esri.apps.authentication.errors

import com.esri.apps.commoncomponents.throwable.extractCauseByType

/**
 * Handles errors that are, or are caused by, a [T]; the action receives that [T].
 */
open class SpecificErrorTypeErrorHandler<T : Throwable>(
    private val errorType: Class<T>,
    private val action: (T) -> Unit
) : AuthenticationErrorHandler {
    override fun canHandleError(error: Throwable) = error.extractCauseByType(errorType) != null

    override fun invoke(error: Throwable) {
        error.extractCauseByType(errorType)?.let(action)
    }
}
