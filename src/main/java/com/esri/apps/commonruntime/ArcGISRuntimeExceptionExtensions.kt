/*
 * Classifies ArcGIS Runtime exceptions as cancellation, access, network, timeout, sign-in and
 * item-access errors. Most checks require the ARCGIS_RUNTIME or ARCGIS_SERVER error domain before
 * they compare the error code. isStopUnlocated compares only the code, and the item checks look
 * only at the direct cause. isReloadableError and isSignInError are built from the simpler
 * properties, so editing one code check changes those composites too.
 */
package com.esri.apps.commonruntime

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.apps.commoncomponents.throwable.extractCauseByType

import java.io.IOException

val ArcGISRuntimeException.isUserCancelledError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
                errorCode == 17
    }

val ArcGISRuntimeException.isAccessError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
                errorCode == 22
    }

val ArcGISRuntimeException.isArcGISNetworkConnectionError: Boolean
    get() {
        if (errorDomain != ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME) {
            return false
        }

        // A matching permission JsonEmbeddedException in the cause chain rules out a network
        // error, even when an IOException cause is also present.
        val permissionException = extractCauseByType(JsonEmbeddedException::class.java)
        if (permissionException != null && isJsonEmbeddedExceptionWithPermissionMessage(permissionException)) {
            return false
        }

        // Otherwise, any IOException cause found by extractCauseByType makes this a network error.
        val networkException = extractCauseByType(IOException::class.java)
        return networkException != null
    }

/**
 * HTTP Error code 400.
 */
val ArcGISRuntimeException.isItemNotAccessible: Boolean
get() {
    // Only the immediate cause is checked, with no domain test. A JsonEmbeddedException wrapped
    // deeper in the chain yields false.
    return (this.cause is JsonEmbeddedException && (this.cause as JsonEmbeddedException).code == 400)
}

/**
 * HTTP Error code 403.
 */
val ArcGISRuntimeException.isItemNotPermitted: Boolean
    get() {
        return (this.cause is JsonEmbeddedException && (this.cause as JsonEmbeddedException).code == 403)
    }

val ArcGISRuntimeException.isStopUnlocated: Boolean
    get() {
        // No domain check is made here, so code 5007 from any domain matches.
        return errorCode == 5007
    }

val ArcGISRuntimeException.isReloadableError: Boolean
    get() {
        // True when either the sign-in or the timeout check holds.
        return isSignInError ||
                isTimeoutError
    }

val ArcGISRuntimeException.isTimeoutError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME &&
                errorCode == 9
    }

val ArcGISRuntimeException.isSignInError: Boolean
    get() {
        // All three checks require the ARCGIS_SERVER domain, with code 401, 499 or 498.
        return isUnauthorizedError ||
                isTokenRequiredError ||
                isInvalidTokenError
    }

val ArcGISRuntimeException.isUnauthorizedError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER &&
                errorCode == 401
    }

val ArcGISRuntimeException.isTokenRequiredError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER &&
                errorCode == 499
    }

val ArcGISRuntimeException.isInvalidTokenError: Boolean
    get() {
        return errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER &&
                errorCode == 498
    }
