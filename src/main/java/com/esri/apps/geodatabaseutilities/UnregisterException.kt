package com.esri.apps.geodatabaseutilities

/**
 * Private and sealed, so only this file sees it and these subclasses.
 */
private sealed class UnregisterException private constructor() : Exception() {

	class ServiceNoLongerAccessibleForCurrentUserException internal constructor() : UnregisterException()
	class FailedToLoadUrlException internal constructor() : UnregisterException()
}
