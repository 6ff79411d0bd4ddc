package unnamed

import android.content.Intent
import android.net.Uri
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver

/**
 * The implementation of the [RedirectIntentHandler] that manages OAuth navigation processes.
 */
class OAuthRedirectHandler(
    //  Constants
    private val redirectURI: String,

    //  Components
    private val activityProvider: CurrentActivityProvider

) : RedirectIntentHandler {

    //  Private member variables
    /** The [Uri] which holds information regarding the redirect */
    private var intentURI: Uri? = null

    override fun handleIntent(intent: Intent): Boolean {
        val data = intent.dataString
        data?.let {
            // Only an intent with data matching the redirect replaces the stored URI;
            // for any other, false is returned.
            if (data.startsWith(redirectURI)) intentURI = intent.data
            return data.startsWith(redirectURI)
        } ?: return false
    }

    /**
     * If there is a pending redirect URI, starts the OAuth intent receiver activity with it,
     * passing the redirect URI as an extra.
     * @return true if activity is started
     */
    override fun hasPendingRedirect(): Boolean {
        // Starts the receiver activity when a URI is stored. The stored URI is then
        // cleared, so repeated calls do not start it again.
        intentURI?.apply {
            val context = activityProvider.getCurrentActivity()
            val next = Intent(
                Intent.ACTION_VIEW,
                intentURI,
                context,
                DefaultOAuthIntentReceiver::class.java
            )
            next.putExtra("redirectUri", redirectURI)
            context.startActivity(next)
            intentURI = null
        } ?: return false
        return true
    }

    override fun requiresBrowser(): Boolean = false

    override fun requiresPermissions(): Boolean = false

    override fun isAvailableOnDevice(): Boolean = false
}
