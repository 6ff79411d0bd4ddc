/*
 * Signs an account in or out synchronously and reports each step through events. signIn raises the
 * start event, lets the validator reject the account, saves the current credential cache into it,
 * registers it with the account manager and stores it as the signed-in one, then returns a future
 * that has already finished. signOut clears the shared credential cache and removes the active
 * account from the manager and the repository.
 */
package com.esri.apps.authentication.signin

import android.content.Context
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.authentication.repositories.AuthenticationRepository
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacyconcurrency.createCompletedListenableFuture
import com.esri.apps.legacyconcurrency.createFailedListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.security.AuthenticationManager

/**
 * Makes a loaded account the signed-in one. [accountValidator], when given, rejects an account by
 * throwing.
 */
class AuthenticationServiceImpl(
    private val context: Context,
    private val accountManager: AccountManager,
    private val authenticationRepository: AuthenticationRepository,
    private val accountValidator: ((Account) -> Unit)?
) : AuthenticationService {

    /**
     * Each event is raised only from this class; callers get the read-only views below.
     */
    private val _startSignInEvent = RaisableEventImpl<Unit>()
    private val _signInSuccessEvent = RaisableEventImpl<Account>()
    private val _signInErrorEvent = RaisableEventImpl<Pair<Account, Throwable>>()
    private val _signOutEvent = RaisableEventImpl<Account>()
    override val startSignInEvent: Event<Unit> = _startSignInEvent.readOnlyEvent
    override val signInSuccessEvent: Event<Account> = _signInSuccessEvent.readOnlyEvent
    override val signInErrorEvent: Event<Pair<Account, Throwable>> = _signInErrorEvent.readOnlyEvent
    override val signOutEvent: Event<Account> = _signOutEvent.readOnlyEvent

    override fun signIn(account: Account): ListenableFuture<Unit> {
        // Raised before validation, so listeners see the start even when the account is then
        // rejected.
        _startSignInEvent.raise(this, Unit)
        return try {
            accountValidator?.invoke(account)
            // The shared credential cache is copied into the account as JSON before it is stored,
            // so the stored account carries those credentials.
            account.credentialCacheJson = AuthenticationManager.CredentialCache.toJson()
            // The portal's new account keeps the recent maps of the account stored under its key.
            accountManager.getAccount(AccountManager.getAccountKey(account))?.takeIf { it !== account }
                ?.mapsRecentsList?.recentItems?.asReversed()?.forEach { account.mapsRecentsList.addItem(it) }
            accountManager.addAccount(account)
            authenticationRepository.account = account
            _signInSuccessEvent.raise(this, account)
            createCompletedListenableFuture(Unit)
        } catch (error: Exception) {
            account.setPortalLoadError(error)
            _signInErrorEvent.raise(this, Pair(account, error))
            createFailedListenableFuture<Unit>(error)
        }
    }

    /**
     * Forgets the active account and its stored credentials.
     */
    override fun signOut() {
        // With no active account nothing is cleared and no event is raised.
        val account = accountManager.activeAccount ?: return
        AuthenticationManager.CredentialCache.clear()
        account.credentialCacheJson = null
        accountManager.removeAccount(account)
        accountManager.deleteAccount(account)
        authenticationRepository.account = null
        _signOutEvent.raise(this, account)
    }
}
