/*
 * An exception type taking an optional message and an optional cause.
 */
package com.esri.apps.authentication.errors

class UserCredentialException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
