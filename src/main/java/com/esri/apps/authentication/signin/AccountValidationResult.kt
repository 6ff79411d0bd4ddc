/*
 * Whether an account passed validation, with an error that defaults to null.
 */
package com.esri.apps.authentication.signin

data class AccountValidationResult(val success: Boolean, val error: Throwable? = null)
