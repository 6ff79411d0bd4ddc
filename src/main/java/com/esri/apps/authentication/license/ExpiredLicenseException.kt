/*
 * An exception type whose message and cause both default to null.
 */
package com.esri.apps.authentication.license

class ExpiredLicenseException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
