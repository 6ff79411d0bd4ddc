/*
 * Maps known server sign-in messages to string resources and exposes that mapping as a
 * configurable error handler that passes the resource id to a callback.
 */
package com.esri.apps.authentication.errors

import com.esri.apps.authentication.R
import com.esri.apps.commoncomponents.throwable.extractCauseByType

import java.io.IOException

/**
 * Accepts an error only when getErrorMessage finds a match. Handling runs the lookup again, so for
 * the same error both steps reach the same resource id.
 */
class SignInErrorHandler(errorMessageCallback: (Int) -> Unit) : ConfigurableErrorHandler({ error ->
    getErrorMessage(error) != 0
}, { error ->
    errorMessageCallback(getErrorMessage(error))
}) {

    companion object {

        internal fun getErrorMessage(error: Throwable): Int {
            val causeIO = error.extractCauseByType(IOException::class.java)
            // The checks are tried from top to bottom and the first matching substring wins. If
            // there is no IOException or its message is null, every comparison is false and 0 is
            // returned, meaning no match.
            return when {
                causeIO?.message?.contains("Unable to sign the user in. Please use create an account option.") == true ->
                    R.string.sign_in_account_not_in_organization_error_message
                causeIO?.message?.contains("You do not have permissions to access this application.") == true ->
                    R.string.sign_in_missing_permission_error_message
                causeIO?.message?.contains("You do not have sufficient user license type to access this application.") == true ->
                    R.string.eaf_sign_in_invalid_user_insufficient_user_license_type
                causeIO?.message?.contains("insufficient_user_level") == true ->
                    R.string.eaf_sign_in_invalid_user_insufficient_user_level
                causeIO?.message?.contains("public_account_access_denied") == true ->
                    R.string.sign_in_public_access_not_allowed_error_message
                else -> 0
            }
        }
    }
}
