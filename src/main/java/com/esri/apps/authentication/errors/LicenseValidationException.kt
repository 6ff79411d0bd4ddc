/*
 * An exception type whose message and cause may each be left out.
 */
package com.esri.apps.authentication.errors

class LicenseValidationException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
