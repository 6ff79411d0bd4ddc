/*
 * Works out asynchronously which OAuth redirect URI to use for a portal URL. It fetches the
 * server's self data, and the returned future yields the configured browser redirect URI when
 * browser auth is judged supported. If browser auth is not supported, or if fetching or parsing
 * fails, the future yields null. The future completes only from the fetch callbacks.
 */
package com.esri.apps.authentication.signin

import android.util.Log
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.R
import com.esri.apps.authentication.VersionComparator
import com.esri.apps.legacy.utils.PortalUtils
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal
import org.json.JSONObject

class RedirectUriProviderImpl(private val resourceProvider: ResourceProvider) : RedirectUriProvider {

    companion object {
        private const val TAG = "RedirectUriProviderImpl"
    }

    /**
     * Both resource strings are read lazily, so neither lookup happens at construction; each is
     * read the first time the support check or a successful result needs it.
     */
    private val minimumPortalVersionForBrowserAuth: String by lazy { resourceProvider.getString(R.string.eaf_minimum_portal_version_for_browser_auth) }
    private val browserSupportedRedirectUri: String by lazy { resourceProvider.getString(R.string.eaf_oauth_redirect_uri) }

    override fun getRedirectUri(url: String): ListenableFuture<String> {
        val (callable, task) = initListenableFuture<String>()

        // Both callback paths end here: the value is stored in the callable before the task runs,
        // so the returned future completes with that value.
        fun completeFuture(redirectUri: String?) {
            callable.set(redirectUri)
            task.run()
        }

        val portal = Portal(url, false)
        PortalUtils.fetchPortalSelfData(portal)
            .addCallback(
                { jsonObject: JSONObject? ->
                    if (isBrowserAuthSupported(jsonObject)) {
                        Log.d(TAG, "Browser auth supported for $url")
                        completeFuture(browserSupportedRedirectUri)
                    } else {
                        Log.d(TAG, "Browser auth not supported for $url")
                        completeFuture(null)
                    }
                },
                { throwable: Throwable? ->
                    Log.e(TAG, "Failure fetching Portal's self data", throwable)
                    // A fetch error is not propagated, so callers see the same null as for a
                    // server without browser auth support.
                    completeFuture(null)
                })

        return task
    }

    private fun isBrowserAuthSupported(jsonObject: JSONObject?): Boolean {
        return try {
            // A null object or a missing or mistyped isPortal or currentVersion key throws inside
            // the extension getters, and the catch turns that into false.
            isBrowserAuthSupported(jsonObject.getIsPortal(), jsonObject.getCurrentVersion())
        } catch (throwable: Throwable) {
            false
        }
    }

    private fun isBrowserAuthSupported(isPortal: Boolean, currentVersion: String): Boolean {
        // A server that reports isPortal false always qualifies. A Portal qualifies only when
        // VersionComparator ranks currentVersion equal to or above the configured minimum.
        return !isPortal || VersionComparator().compare(currentVersion, minimumPortalVersionForBrowserAuth) >= 0
    }

    private fun JSONObject?.getIsPortal(): Boolean = this!!.getBoolean("isPortal")
    private fun JSONObject?.getCurrentVersion(): String = this!!.getString("currentVersion")
}
