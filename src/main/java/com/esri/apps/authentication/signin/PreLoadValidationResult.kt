/*
 * Checks a portal URL before loading: the text must parse as an absolute URI, one with a scheme,
 * that names a host.
 */
package com.esri.apps.authentication.signin

import com.esri.apps.authentication.R
import java.net.MalformedURLException
import java.net.URI

data class PreLoadValidationResult(val success: Boolean, val error: Throwable?)

/**
 * Passes when [url] parses as an absolute URI with a host.
 */
internal fun validateIsUri(url: String, getString: (Int) -> String): PreLoadValidationResult {
    /**
     * A syntax error from URI counts as invalid, as does a bare host name without a scheme, which
     * parses as a relative URI.
     */
    val valid = runCatching { URI(url).let { it.isAbsolute && !it.host.isNullOrEmpty() } }.getOrDefault(false)
    return if (valid) PreLoadValidationResult(true, null)
    else PreLoadValidationResult(false, MalformedURLException(getString(R.string.sign_in_invalid_url_error_message)))
}
