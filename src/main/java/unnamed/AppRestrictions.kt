package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.esri.apps.androidcore.context.restrictionsManager

/**
 * A helper class to get any App Restrictions supplied by an MDM Solution
 */
object AppRestrictions {

    // Keys in the AppRestrictions Bundle
    private const val APP_RESTRICTION_PORTAL_URL = "portalURL"
    private const val APP_RESTRICTION_ANONYMOUS_ACCESS = "anonymousAccess"

    /**
     * Returns the portal url supplied by an MDM Solution, or null
     */
    @SuppressLint("NewApi")
    fun getPortalUrl(context: Context): String? {
        with(context.restrictionsManager) {
            if (this != null) {
                // Returns null when there is no restrictions bundle or the bundle has no portal
                // URL entry.
                return applicationRestrictions?.getString(APP_RESTRICTION_PORTAL_URL, null)
            }
        }
        return null
    }

    /**
     * Returns whether anonymous access is allowed, as defined by an MDM Solution, or false
     */
    @SuppressLint("NewApi")
    fun isAnonymousAccessAllowed(context: Context): Boolean {
        with(context.restrictionsManager) {
            if (this != null) {
                with(applicationRestrictions) {
                    if (this != null) {
                        Log.i("APP_RESTRICTIONS", "MDM Parameter is: ${get(APP_RESTRICTION_ANONYMOUS_ACCESS)}")
                        val mdmParameter = get(APP_RESTRICTION_ANONYMOUS_ACCESS)
                        if (mdmParameter != null) {
                            // Accepts a Boolean, an Int where only 1 means true, or a String
                            // matched case-insensitively against "true". Any other type counts as
                            // false.
                            return when(mdmParameter) {
                                is Boolean -> mdmParameter
                                is Int -> mdmParameter == 1
                                is String -> mdmParameter.toLowerCase() == "true"
                                else -> false
                            }
                        }
                    }
                }
            }
        }
        // Missing manager, bundle or key all count as anonymous access denied.
        return false
    }
}
