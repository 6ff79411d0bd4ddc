package com.esri.apps.authentication.errors

import javax.net.ssl.SSLException

/**
 * A secure connection that failed because its certificate was not accepted.
 */
class SslCertificateDeclinedErrorHandler(onSslCertificateDecline: () -> Unit) :
    SpecificErrorTypeErrorHandler<SSLException>(SSLException::class.java, { onSslCertificateDecline() })
