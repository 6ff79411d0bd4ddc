package com.esri.apps.geodatabaseutilities

import com.esri.apps.commonruntime.isInvalidTokenError
import com.esri.apps.commonruntime.isTokenRequiredError
import com.esri.apps.commonruntime.isUnauthorizedError
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.security.SelfSignedCertificateException

/**
 * Any throwable that is not an ArcGISRuntimeException counts as a replica that still exists.
 */
private fun isReplicaDoesNotExistError(throwable: Throwable): Boolean =
    (throwable as? ArcGISRuntimeException)
        ?.let { isReplicaDoesNotExistError(it) }
        ?: false

/**
 * A 404 counts as a missing replica only in the ARCGIS_SERVER domain, not in any other domain.
 */
private fun isReplicaDoesNotExistError(exception: ArcGISRuntimeException) =
    exception.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER
        && exception.errorCode == 404

private fun isAuthenticationError(throwable: Throwable): Boolean =
    (throwable as? ArcGISRuntimeException)
        ?.let { isAuthenticationError(it) }
        ?: false

private fun isServerCertificateUntrustedError(throwable: Throwable) = throwable is SelfSignedCertificateException

/**
 * An untrusted self-signed certificate is handled like a missing, invalid or unauthorized token.
 */
private fun isAuthenticationError(exception: ArcGISRuntimeException): Boolean = exception.isUnauthorizedError()
    || exception.isTokenRequiredError()
    || exception.isInvalidTokenError()
    || isServerCertificateUntrustedError(exception)
