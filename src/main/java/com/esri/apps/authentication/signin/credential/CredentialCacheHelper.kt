/*
 * Picks the active account's credential as the answer to a challenge that comes from that
 * account's portal host.
 */
package com.esri.apps.authentication.signin.credential

import android.net.Uri
import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.Credential

object CredentialCacheHelper {
    /**
     * The signed-in account's credential, for a first challenge from that account's portal host.
     */
    @JvmStatic
    fun getCredentialForAuthenticationChallenge(challenge: AuthenticationChallenge): Credential? {
        // A challenge that already failed gets null, so the same rejected credential is not
        // offered again.
        if (challenge.failureCount > 0) return null
        val account = AccountManager.getInstance().activeAccount ?: return null
        val credential = account.credential ?: return null
        val challengeHost = challenge.uri?.let { Uri.parse(it).host } ?: return null
        // Hosts compare ignoring case, so a differently cased portal host still matches; a portal
        // URL without a host never matches.
        return credential.takeIf { challengeHost.equals(Uri.parse(account.portalUrl).host, ignoreCase = true) }
    }
}
