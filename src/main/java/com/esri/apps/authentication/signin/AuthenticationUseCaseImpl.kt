/*
 * Drives signing in to a portal: each request builds an AuthenticationTransaction, subscribes to
 * its events and starts it, and each event is reposted to the main thread where
 * handleAuthenticationEvent turns it into busy, error or sign-in outcomes. The newest transaction
 * is kept as current so retry and cancel can act on it. Failures go through
 * authenticationErrorHandler, which calls back into this class to raise general, connectivity or
 * SSL-declined events. On a successful load the portal is saved to recents unless it is the AGOL
 * URL, then authenticationService.signIn runs, and when it completes the view-cancel subscription
 * is dropped and onSignInEvent is raised.
 */
package com.esri.apps.authentication.signin

import android.content.Context
import android.os.Handler

import androidx.annotation.MainThread

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.errors.AuthenticationErrorHandler
import com.esri.apps.authentication.errors.DefaultAuthenticationErrorHandler
import com.esri.apps.authentication.errors.SslCertificateDeclinedErrorHandler
import com.esri.apps.authentication.repositories.RecentPortalsSettingsRepository
import com.esri.apps.commoncomponents.datastructures.RecentList
import com.esri.apps.commoncomponents.exceptions.ConnectivityException
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEvent
import com.esri.apps.legacy.utils.ConnectivityUtils
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.Portal

/**
 * The constructor subscribes to onAuthenticationViewCanceledEvent, so a canceled sign-in view
 * cancels whichever transaction is current at that moment.
 */
class AuthenticationUseCaseImpl(private val appContext: Context,
                                private val resourceProvider: ResourceProvider,
                                private val redirectUriProvider: RedirectUriProvider,
                                private val unhandledAuthenticationErrorEvent: Event<Throwable>,
                                private val authenticationService: AuthenticationService,
                                private val recentPortalsSettingsRepository: RecentPortalsSettingsRepository,
                                private val onAuthenticationViewPresentedEvent: Event<Unit>,
                                private val onAuthenticationViewCanceledEvent: Event<Unit>,
                                private val agolUrl: String,
                                private val clientId: String,
                                private val expiration: Int? = null) : AuthenticationUseCase {

    /**
     * These initializers run in declaration order during construction, and each transaction
     * receives the validator collections built here.
     */
    override val preLoadValidators: Collection<suspend (String) -> PreLoadValidationResult> = createPreLoadValidators()
    /**
     * The SSL callback built here only reads _onSslCertificateDeniedEvent when it fires, so it
     * does not matter that the lazy delegate is declared further down.
     */
    override var authenticationErrorHandler: AuthenticationErrorHandler = createAuthenticationErrorHandler()
    override val accountValidators: Collection<(Account) -> ListenableFuture<AccountValidationResult>> = createPostLoadValidators()
    /**
     * Listeners see each event through its Event type, while raising is done through the private
     * RaisableEvent backing it.
     */
    override val loadingPortalEvent: Event<Boolean> by lazy { _loadingPortalEvent }
    override val errorEvent: Event<AuthenticationErrorEventPayload> by lazy { _errorEvent }
    override val onSignInEvent: Event<Unit> by lazy { _onSignInEvent }
    override val onSslCertificateDeniedEvent: Event<Unit> by lazy { _onSslCertificateDeniedEvent }
    private val _loadingPortalEvent by lazy { RaisableEvent<Boolean>() }
    private val _errorEvent by lazy { RaisableEvent<AuthenticationErrorEventPayload>() }
    private val _onSignInEvent by lazy { RaisableEvent<Unit>() }
    private val _onSslCertificateDeniedEvent by lazy { RaisableEvent<Unit>() }
    /**
     * Read once from the repository on first use; savePortalToRecents mutates this copy and then
     * writes the whole list back.
     */
    private val recentPortals: RecentList by lazy { recentPortalsSettingsRepository.recentPortals }
    private var isBusy = false
    private var currentAuthenticationTransaction: AuthenticationTransaction? = null

    /**
     * Held in a field so that destroy can unsubscribe the same function reference.
     */
    private val authenticationViewCanceledEventHandler: (Any, Unit) -> Unit = { _, _ -> currentAuthenticationTransaction?.cancel() }

    init {
        onAuthenticationViewCanceledEvent.subscribe(authenticationViewCanceledEventHandler)
    }

    override fun authenticateForAgol() = authenticateForPortal(agolUrl, false)

    /**
     * Every portal request starts a new transaction; the previous one is replaced as current but
     * is not destroyed here.
     */
    override fun authenticateForPortal(portalUrl: String, anonymousAccess: Boolean) = loadPortal(portalUrl, anonymousAccess)

    /**
     * Restarts the current transaction; does nothing once Loaded, FailedPostLoad or cancel has
     * cleared it.
     */
    override fun retry() = retryAuthenticationTransaction()

    override fun cancel() = cancelAuthenticationTransaction()

    @MainThread
    internal fun handleAuthenticationEvent(authenticationTransactionEvent: AuthenticationTransaction.AuthenticationEvent) {
        when (authenticationTransactionEvent) {
            is AuthenticationTransaction.AuthenticationEvent.Started -> setBusy(true)
            is AuthenticationTransaction.AuthenticationEvent.Loaded -> {
                setBusy(false)
                clearCurrentAuthenticationTransaction()
                // The transaction is cleared before onLoaded, so an error raised from here on
                // carries a null URL.
                onLoaded(authenticationTransactionEvent.account)
            }
            is AuthenticationTransaction.AuthenticationEvent.ShowedAuthenticationView -> {
                setBusy(false)
            }
            is AuthenticationTransaction.AuthenticationEvent.Canceled -> {
                setBusy(false)
            }
            is AuthenticationTransaction.AuthenticationEvent.FailedPreLoad -> {
                setBusy(false)
                onPortalLoadError(authenticationTransactionEvent.error)
            }
            is AuthenticationTransaction.AuthenticationEvent.FailedToLoad -> {
                setBusy(false)
                // A load failure is only reported when the error handler says it can handle it;
                // otherwise this class does nothing with it.
                if (authenticationErrorHandler.canHandleError(authenticationTransactionEvent.error)) {
                    onPortalLoadError(authenticationTransactionEvent.error)
                }
            }
            is AuthenticationTransaction.AuthenticationEvent.FailedPostLoad -> {
                setBusy(false)
                clearCurrentAuthenticationTransaction()
                onPortalLoadError(authenticationTransactionEvent.error)
            }
        }
    }

    internal val mainThreadHandler: Handler = ThreadingUtils.createHandler()

    /**
     * Raises loadingPortalEvent with the busy state; Started sets it to true and every other event
     * sets it to false.
     */
    private fun setBusy(value: Boolean) = _loadingPortalEvent.raise(this, value)

    /**
     * Only removes the view-cancel subscription; it is called once sign-in completes.
     */
    private fun destroy() {
        onAuthenticationViewCanceledEvent.unsubscribe(authenticationViewCanceledEventHandler)
    }

    private fun createPreLoadValidators(): Collection<suspend (String) -> PreLoadValidationResult> {
        val preLoadValidators = mutableListOf<suspend (String) -> PreLoadValidationResult>()

        // Checked first: without an internet connection the URL is rejected with a
        // ConnectivityException.
        preLoadValidators.add {
            if (ConnectivityUtils.hasInternetConnection(appContext))
                PreLoadValidationResult(true, null)
            else
                PreLoadValidationResult(false, ConnectivityException())

        }

        // Passes the resource lookup so the validator can build localized error messages.
        preLoadValidators.add { url: String -> validateIsUri(url, resourceProvider::getString) }

        return preLoadValidators
    }

    private fun createAuthenticationErrorHandler(): AuthenticationErrorHandler {
        val sslCertificateDeclinedErrorHandler = SslCertificateDeclinedErrorHandler(onSslCertificateDecline = { _onSslCertificateDeniedEvent.raise(this, Unit) })
        // The default handler is given callbacks for general errors and lost connectivity, plus
        // the SSL handler as a nested handler.
        return DefaultAuthenticationErrorHandler(resourceProvider, this::raiseGeneralErrorEvent, this::onNoConnectivity, listOf(sslCertificateDeclinedErrorHandler))
    }

    private fun createPostLoadValidators(): Collection<(Account) -> ListenableFuture<AccountValidationResult>> {
        val postLoadValidators = mutableListOf<(Account) -> ListenableFuture<AccountValidationResult>>()
        // Returned empty, so transactions built by this class get no account validators.
        return postLoadValidators
    }

    private fun retryAuthenticationTransaction() {
        currentAuthenticationTransaction?.start()
    }

    private fun cancelAuthenticationTransaction() {
        clearCurrentAuthenticationTransaction()
        // Also lowers the busy flag directly, because a destroyed transaction may not deliver a
        // Canceled event.
        _loadingPortalEvent.raise(this, false)
    }

    private fun onNoConnectivity() = raiseConnectvityErrorEvent()

    private fun loadPortal(portalUrl: String, anonymousAccess: Boolean) {
        val newAuthenticationTransaction = createAuthenticationTransaction(portalUrl, anonymousAccess)
        onNewAuthenticationTransaction(newAuthenticationTransaction)
    }

    private fun createAuthenticationTransaction(portalUrl: String, anonymousAccess: Boolean): AuthenticationTransaction {
        return AuthenticationTransaction(portalUrl,
                anonymousAccess,
                clientId,
                expiration,
                redirectUriProvider,
                unhandledAuthenticationErrorEvent,
                preLoadValidators,
                accountValidators,
                onAuthenticationViewPresentedEvent)
    }

    /**
     * The subscription is made before start so that the Started event cannot be missed.
     */
    private fun onNewAuthenticationTransaction(authenticationTransaction: AuthenticationTransaction) {
        // Transaction events are handled on the main thread
        authenticationTransaction.event.subscribe { _, authenticationEvent ->
            mainThreadHandler.post { handleAuthenticationEvent(authenticationEvent) }
        }
        currentAuthenticationTransaction = authenticationTransaction
        authenticationTransaction.start()
    }

    private fun onLoaded(account: Account) {
        // This is an exact string match: a portal URI equal to agolUrl is never added to recents,
        // while any other spelling of it is.
        if (account.portal.uri != agolUrl) {
            savePortalToRecents(account.portal)
        }

        authenticationService
                .signIn(account)
                .addCallback {
                    // Runs once the sign-in future completes, so the view-cancel handler stays
                    // subscribed until then.
                    destroy()
                    _onSignInEvent.raise(this, Unit)
                }
    }

    private fun savePortalToRecents(portal: Portal) {
        recentPortals.addItem(portal.uri)
        // Assigning the list back to the repository is what stores it; addItem alone only changes
        // the in-memory list.
        recentPortalsSettingsRepository.recentPortals = recentPortals
    }

    private fun onPortalLoadError(t: Throwable?) {
        // A null error is ignored, so the user sees no message for it.
        if (t != null) {
            authenticationErrorHandler.invoke(t)
        }
    }

    private fun clearCurrentAuthenticationTransaction() {
        // The transaction is destroyed before the reference is dropped, so it cannot keep running
        // without an owner.
        currentAuthenticationTransaction?.destroy()
        currentAuthenticationTransaction = null
    }

    /**
     * Includes the current transaction URL, which is null after the transaction has been cleared.
     */
    private fun raiseGeneralErrorEvent(errorMessage: String, shouldPreserveEnteredUrl: Boolean = false) = _errorEvent.raise(this, AuthenticationErrorEventPayload.General(errorMessage, currentAuthenticationTransaction?.url, shouldPreserveEnteredUrl))

    private fun raiseConnectvityErrorEvent() = _errorEvent.raise(this, AuthenticationErrorEventPayload.Connectivity())

}
