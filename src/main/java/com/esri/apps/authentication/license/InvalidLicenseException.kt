/*
 * An exception type with an optional message and an optional cause.
 */
package com.esri.apps.authentication.license

class InvalidLicenseException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
