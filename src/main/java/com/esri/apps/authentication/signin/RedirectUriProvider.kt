package com.esri.apps.authentication.signin

import com.esri.arcgisruntime.concurrent.ListenableFuture

interface RedirectUriProvider {
    /**
     * Completes with the redirect URI to sign in to the portal at [url] with, or null for none.
     */
    fun getRedirectUri(url: String): ListenableFuture<String>
}
