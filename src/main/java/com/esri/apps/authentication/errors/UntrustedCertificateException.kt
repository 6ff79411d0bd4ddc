/*
 * Wraps a certificate failure together with the url it happened on, and tells whether an error
 * chain holds a CertPathValidatorException.
 */
package com.esri.apps.authentication.errors

import com.esri.apps.commoncomponents.throwable.extractCauseByType

import java.security.cert.CertPathValidatorException

class UntrustedCertificateException(cause: Throwable?, val url: String?) : Exception(cause) {

    companion object {

        fun isUntrustedCertificateError(error: Throwable?): Boolean {
            return error?.extractCauseByType(CertPathValidatorException::class.java) != null
        }
    }
}
