/*
 * An exception type taking an optional message and optional cause.
 */
package com.esri.apps.authentication.signin.exceptions

class InvalidPortalUserException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
