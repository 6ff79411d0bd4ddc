package com.esri.apps.authentication.signin

import com.esri.apps.authentication.account.Account
import com.esri.apps.event.Event
import com.esri.arcgisruntime.concurrent.ListenableFuture

interface AuthenticationService {
    val startSignInEvent: Event<Unit>
    val signInSuccessEvent: Event<Account>
    val signInErrorEvent: Event<Pair<Account, Throwable>>
    val signOutEvent: Event<Account>

    /**
     * Completes once the account is signed in, or failed to be; the events tell which.
     */
    fun signIn(account: Account): ListenableFuture<Unit>

    fun signOut()
}
