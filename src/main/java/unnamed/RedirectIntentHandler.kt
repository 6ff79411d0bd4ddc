package unnamed

import android.content.Intent

/**
 * Defines the redirect handling methods.
 */
interface RedirectIntentHandler {
    /**
     * Returns "true" if the given [intent] has been handled.
     * @param intent the given [Intent]
     */
    fun handleIntent(intent: Intent): Boolean

    /**
     * Returns "true" if there is any pending redirects. Returns "false" otherwise.
     */
    fun hasPendingRedirect(): Boolean

    /**
     * Returns true if this authentication scheme requires the user to be redirected to a browser.
     */
    fun requiresBrowser(): Boolean

    /**
     * Returns true if this authentication scheme requires runtime permissions.
     */
    fun requiresPermissions(): Boolean

    /**
     * Returns true if this authentication scheme is available on the device.
     */
    fun isAvailableOnDevice(): Boolean
}
