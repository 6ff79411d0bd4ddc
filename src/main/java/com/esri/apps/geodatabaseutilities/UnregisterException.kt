/*
 * Sealed exceptions for unregister failures: an inaccessible service or a URL that failed to load.
 */
package com.esri.apps.geodatabaseutilities

/**
 * Sealed, so only these subclasses exist.
 */
internal sealed class UnregisterException private constructor() : Exception() {

	class ServiceNoLongerAccessibleForCurrentUserException internal constructor() : UnregisterException()
	class FailedToLoadUrlException internal constructor() : UnregisterException()
}
