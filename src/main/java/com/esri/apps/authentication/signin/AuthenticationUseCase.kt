/*
 * Defines the contract for a sign-in flow. Callers start authentication against a portal URL or
 * ArcGIS Online, and may retry or cancel. They observe loading, errors, certificate denial and
 * completed sign-in through the exposed events. Pre-load validators take a URL string and suspend,
 * while account validators answer through futures.
 */
package com.esri.apps.authentication.signin

import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.errors.AuthenticationErrorHandler
import com.esri.apps.event.Event
import com.esri.arcgisruntime.concurrent.ListenableFuture

interface AuthenticationUseCase {

    val loadingPortalEvent: Event<Boolean>
    val errorEvent: Event<AuthenticationErrorEventPayload>
    val onSslCertificateDeniedEvent: Event<Unit>
    val onSignInEvent: Event<Unit>

    val preLoadValidators: Collection<suspend (String) -> PreLoadValidationResult>
    val accountValidators: Collection<(Account) -> ListenableFuture<AccountValidationResult>>

    var authenticationErrorHandler: AuthenticationErrorHandler

    fun authenticateForPortal(portalUrl: String, anonymousAccess: Boolean = false)
    fun authenticateForAgol()
    fun retry()
    fun cancel()
}
