/*
 * Turns sign-in failures into user-facing outcomes by putting one handler per known failure kind
 * inside an AuthenticationErrorHandlerImpl. Each handler pairs an exception type with an action.
 * Most fetch a localized string and pass it to errorMessageCallback with unrecoverable false.
 * Connectivity failures go to noConnectivityCallback, and two kinds are claimed with no action.
 * All handlers are registered in init, followed by any caller-supplied extras, and invoke and
 * canHandleError both forward to the inner handler.
 */
package com.esri.apps.authentication.errors

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.R
import com.esri.apps.authentication.license.ExpiredLicenseException
import com.esri.apps.authentication.signin.exceptions.InvalidCertificateException
import com.esri.apps.authentication.signin.exceptions.InvalidPortalUserException
import com.esri.apps.authentication.signin.exceptions.OAuthTokenCredentialException
import com.esri.apps.authentication.signin.exceptions.PortalVersionException
import com.esri.apps.authentication.signin.exceptions.UnknownLoginTypeException
import com.esri.apps.commoncomponents.exceptions.ConnectivityException
import com.esri.apps.commoncomponents.throwable.extractCauseByType
import com.esri.arcgisruntime.io.HttpResponseException
import com.esri.arcgisruntime.security.SelfSignedCertificateException

import java.net.MalformedURLException
import java.net.UnknownHostException

/**
 * The resourceProvider and both callbacks are captured by the handler lambdas below and are used
 * only when an error is handled, not at construction.
 */
class DefaultAuthenticationErrorHandler(
    resourceProvider: ResourceProvider,
    errorMessageCallback: (message: String, unrecoverable: Boolean) -> Unit,
    noConnectivityCallback: () -> Unit,
    extraErrorHandlers: List<AuthenticationErrorHandler>? = null
) : AuthenticationErrorHandler {

    /**
     * Holds the list of registered handlers, which init fills before this object can be used.
     */
    private val innerAuthErrorHandler = AuthenticationErrorHandlerImpl()

    private val malformedUrlHandler = SpecificErrorTypeErrorHandler(
        MalformedURLException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_invalid_url_error_message),
                false
            )
        }
    )

    private val unknownServerTypeHandler = SpecificErrorTypeErrorHandler(
        UnknownLoginTypeException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_unknown_server_type_error_message),
                false
            )
        }
    )

    /**
     * Unlike most handlers here, this one builds no message and leaves the whole reaction to
     * noConnectivityCallback.
     */
    private val noConnectivityHandler = SpecificErrorTypeErrorHandler(
        ConnectivityException::class.java,
        { noConnectivityCallback() }
    )

    private val portalDownOrUnknownHandler = SpecificErrorTypeErrorHandler(
        UnknownHostException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_portal_down_or_unknown_error_message),
                false
            )
        }
    )

    // Only unauthorized responses are taken here; the credential flow deals with them.
    private val invalidHttpCredentialsHandler = object : SpecificErrorTypeErrorHandler<HttpResponseException>(
        HttpResponseException::class.java,
        { }
    ) {
        // Narrows the type check to status 401: an HttpResponseException with code 403 passes
        // super.canHandleError but fails here, so only the general HTTP handler below still
        // matches it.
        override fun canHandleError(error: Throwable): Boolean {
            return super.canHandleError(error) &&
                error.extractCauseByType(HttpResponseException::class.java)?.code == 401
        }
    }

    /**
     * Built with the same type as the 401 handler but without the code check, so it accepts
     * whatever super.canHandleError accepts for HttpResponseException, 401 responses included.
     */
    private val httpNoPortalResponseHandler = SpecificErrorTypeErrorHandler(
        HttpResponseException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_no_portal_response_error_message),
                false
            )
        }
    )

    private val invalidPortalUserHandler = SpecificErrorTypeErrorHandler(
        InvalidPortalUserException::class.java,
        {
            // Prefers the cause's localized message: if the exception wraps another throwable with
            // a message, that text is shown; with no cause, or a cause whose localizedMessage is
            // null, the exception's own localizedMessage is used.
            errorMessageCallback(it.cause?.localizedMessage ?: it.localizedMessage, false)
        }
    )

    private val errorCreatingOAuthCredentialHandler = SpecificErrorTypeErrorHandler(
        OAuthTokenCredentialException::class.java,
        {
            errorMessageCallback(it.localizedMessage, false)
        }
    )

    private val invalidUserCredentialsHandler = SpecificErrorTypeErrorHandler(
        UserCredentialException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_invalid_credentials_error_message),
                false
            )
        }
    )

    /**
     * Claims self-signed certificate errors without calling either callback, so no message is
     * shown for them from here.
     */
    private val selfSignedCertificateHandler = SpecificErrorTypeErrorHandler(
        SelfSignedCertificateException::class.java,
        { }
    )

    private val invalidCertificateHandler = SpecificErrorTypeErrorHandler(
        InvalidCertificateException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_invalid_certificate_error_message),
                false
            )
        }
    )

    private val licenseValidationHandler = SpecificErrorTypeErrorHandler(
        LicenseValidationException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_license_validation_error_message),
                false
            )
        }
    )

    private val expiredLicenseHandler = SpecificErrorTypeErrorHandler(
        ExpiredLicenseException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_expired_license_error_message),
                false
            )
        }
    )

    private val portalVersionErrorHandler = SpecificErrorTypeErrorHandler(
        PortalVersionException::class.java,
        {
            errorMessageCallback(
                resourceProvider.getString(R.string.sign_in_portal_version_error_message),
                false
            )
        }
    )

    /**
     * Puts the url carried by UntrustedCertificateException into the formatted message; for any
     * other error type the safe cast yields null, and null is passed as the format argument.
     */
    private val untrustedCertificateErrorHandler = SpecificErrorTypeErrorHandler(
        UntrustedCertificateException::class.java,
        { error ->
            val message = String.format(
                resourceProvider.getString(R.string.sign_in_untrusted_certificate_error_message),
                (error as? UntrustedCertificateException)?.url
            )
            // This is the only built-in handler that reports its message as unrecoverable.
            errorMessageCallback(message, true)
        }
    )

    /**
     * SignInErrorHandler yields a string resource id; this lambda turns it into text and reports
     * it as recoverable.
     */
    private val signInErrorHandler = SignInErrorHandler { errorRes ->
        errorMessageCallback(
            resourceProvider.getString(errorRes),
            false
        )
    }

    init {
        // Adds the built-in handlers in a fixed order, with the 401 check ahead of the general
        // HttpResponseException handler and SignInErrorHandler last.
        innerAuthErrorHandler.authenticationErrorHandlers.addAll(
            mutableListOf(
                malformedUrlHandler,
                noConnectivityHandler,
                portalDownOrUnknownHandler,
                unknownServerTypeHandler,
                invalidHttpCredentialsHandler,
                httpNoPortalResponseHandler,
                invalidPortalUserHandler,
                errorCreatingOAuthCredentialHandler,
                invalidUserCredentialsHandler,
                untrustedCertificateErrorHandler,
                selfSignedCertificateHandler,
                invalidCertificateHandler,
                licenseValidationHandler,
                expiredLicenseHandler,
                portalVersionErrorHandler,
                signInErrorHandler
            )
        )

        // Caller-supplied handlers are appended after every built-in one; a null list adds
        // nothing.
        if (extraErrorHandlers != null) {
            innerAuthErrorHandler.authenticationErrorHandlers.addAll(extraErrorHandlers)
        }
    }

    /**
     * Both overrides forward the error unchanged to the inner handler, so the result depends
     * entirely on the list built in init.
     */
    override fun invoke(error: Throwable) {
        innerAuthErrorHandler.invoke(error)
    }

    override fun canHandleError(error: Throwable): Boolean {
        return innerAuthErrorHandler.canHandleError(error)
    }
}
