package com.esri.apps.authentication.signin

import android.util.Log
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.errors.UntrustedCertificateException
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.legacyconcurrency.submitListenable
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.OAuthConfiguration
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A transaction encapsulating the sign-in flow for a portal.
 */
internal class AuthenticationTransaction(
        url: String,
        private val anonymousAccess: Boolean = false,
        private val clientId: String,
        private val expiration: Int? = null,
        /** Provider of a redirect URI used to perform the sign-in operation for a portal. */
        private val redirectUriProvider: RedirectUriProvider,
        /**
         * An event which can be raised to indicate that an authentication error occurred without obvious
         * return to the user (such as via an Exception).
         */
        unhandledAuthenticationErrorEvent: Event<Throwable>,
        /**
         * Validators to be invoked prior to portal load and credential acquisition. The optional
         * second value of the result indicates a validation failure reason.
         */
        preLoadValidators: Collection<suspend (portalUrl: String) -> PreLoadValidationResult>? = null,
        /**
         * A validator to be invoked and an error raised if that validation fails. Note that if the
         * [Exception] is not included in the result, a generic one is constructed if a false value is
         * returned.
         */
        accountValidators: Collection<(account: Account) -> ListenableFuture<AccountValidationResult>>? = null,
        /**
         * An event raised to indicate to consumers that public authentication user interface has
         * been displayed.
         */
        private val onAuthenticationViewPresentedEvent: Event<Unit>? = null,
        /**
         * Whether to force OAuth authentication, regardless of whether or not the portal is using
         * SAML.
         */
        private val forceOAuth: Boolean = false) {

    /** URL of the authentication transaction. */
    val url = url.trim()

    private val unhandledAuthenticationErrorEvent = unhandledAuthenticationErrorEvent
    private val preLoadValidators = preLoadValidators
    private val accountValidators = accountValidators

    /** An event used to notify consumers of [AuthenticationEvent]s. */
    private val _event: RaisableEvent<AuthenticationEvent> = RaisableEventImpl()
    val event: Event<AuthenticationEvent> = _event

    /** Instance member access to an event handler. */
    private val unhandledAuthenticationErrorEventHandler = this::handleUnhandledAuthenticationErrorEvent
    private val onAuthenticationViewPresentedEventHandler = this::handleOnAuthenticationViewPresentedEvent

    private var currentFuture: ListenableFuture<*>? = null

    private var preLoadJob: Job? = null

    /** Saves the last authentication challenge handler. */
    private var previousAuthenticationChallengeHandler: AuthenticationChallengeHandler? = null

    /**
     * A portal which has yet to be loaded. This is retained to allow cancel() to have some effect
     * on the sign-in operation and immediately reject it.
     */
    private var unloadedPortal: Portal? = null

    fun start() {
        // Clears state and subscriptions from any earlier run so handlers are not subscribed
        // twice.
        reset()

        onAuthenticationViewPresentedEvent?.subscribe(onAuthenticationViewPresentedEventHandler)

        // Raised before validation starts; with anonymousAccess this is what installs the
        // cancelling challenge handler.
        raiseEvent(AuthenticationEvent.Started())

        preLoadJob = GlobalScope.launch {
            val preLoadError = doPreLoadValidation(url)
            if (!isActive) return@launch

            if (preLoadError != null) {
                // raiseError resets the transaction before the failure is reported.
                raiseError(AuthenticationEvent.FailedPreLoad(preLoadError))
            }
            else {
                // The redirect URI is fetched only after every pre-load validator has passed.
                fetchRedirectUri()
            }
        }
    }

    private fun fetchRedirectUri() {
        val future = redirectUriProvider.getRedirectUri(url)
        currentFuture = future
        // Cleared on completion so a later cancel does not target a finished future.
        future.addCallback { redirectUri ->
            currentFuture = null
            onFetchRedirectUri(redirectUri)
        }
    }

    /** Handles an unhandled event. */
    private fun handleUnhandledAuthenticationErrorEvent(sender: Any, error: Throwable) {
        raiseError(AuthenticationEvent.FailedPostLoad(error))
    }

    /** Handles the authentication view presented event. */
    private fun handleOnAuthenticationViewPresentedEvent(sender: Any, eventArgs: Unit) {
        raiseEvent(AuthenticationEvent.ShowedAuthenticationView())
        onAuthenticationViewPresentedEvent?.unsubscribe(onAuthenticationViewPresentedEventHandler)
    }

    /** Executes pre-load validation and returns the result. */
    internal suspend fun doPreLoadValidation(url: String): Throwable? {
        // Validators run in order and the first failure stops the rest. A null or empty collection
        // passes.
        preLoadValidators?.forEach validator@ { validator ->
            val (success, error) = validator(url)
            if (!success) {
                return error ?: Exception()
            }
        }
        return null
    }

    private fun onFetchRedirectUri(redirectUri: String?) {
        updateOAuthConfiguration(redirectUri)
        // The OAuth configuration must be in place before the portal is created and loaded.
        loadPortal(createPortal())
    }

    /** Create a portal for the URL. */
    private fun createPortal(): Portal {
        val portal = Portal(url, !anonymousAccess)
        portal.forceOAuth = forceOAuth
        return portal
    }

    /**
     * Replaces [AuthenticationManager]'s [OAuthConfiguration] for the URL of the transaction with a
     * new configuration using the [redirectUri].
     */
    private fun updateOAuthConfiguration(redirectUri: String?) {
        // Removed first so the configuration added below replaces any existing one for the URL.
        if (AuthenticationManager.getOAuthConfiguration(url) != null) {
            AuthenticationManager.removeOAuthConfiguration(url)
        }

        // A null expiration is passed as 0.
        AuthenticationManager.addOAuthConfiguration(OAuthConfiguration(url, clientId, redirectUri, expiration ?: 0))
    }

    /** Loads the portal. */
    private fun loadPortal(portal: Portal) {
        // Kept before loading so cancel() can call cancelLoad() while the load is in progress.
        unloadedPortal = portal

        // Unregistered again through reset(), which every error path and onPortalLoadFailed reach.
        registerUnhandledAuthenticationErrorEventHandler()
        GlobalScope.launch {
            // Cached credentials are cleared before loading, so the load does not reuse an earlier
            // sign-in.
            clearCredentialCache()
            // The listener is added before loadAsync() is called.
            portal.addDoneLoadingListener {
                // Ignored once this portal's load has been canceled.
                if (unloadedPortal !== portal) return@addDoneLoadingListener
                if (portal.loadStatus == LoadStatus.LOADED) {
                    onPortalLoaded(portal)
                }
                else {
                    onPortalLoadFailed(portal.loadError)
                }
            }
            portal.loadAsync()
        }
    }

    /** Clears cached credentials for the portal. */
    internal suspend fun clearCredentialCache() {
        // Suspends the caller until the cache clear has finished on another coroutine.
        suspendCoroutine<Unit> { continuation ->
            GlobalScope.launch {
                AuthenticationManager.CredentialCache.clear()
                continuation.resume(Unit)
            }
        }
    }

    /** Executes a post-load action for a given portal, raising an appropriate event. */
    internal fun onPortalLoaded(portal: Portal) {
        Log.d(TAG, "Loaded portal $url")
        // Cleared so a later cancel() does not call cancelLoad() on a loaded portal.
        unloadedPortal = null

        val account = Account(portal)
        doPostLoadValidation(account).addCallback({
            raiseEvent(AuthenticationEvent.Loaded(account))
        }, {
            // The failure callback's error is asserted non-null.
            raiseError(AuthenticationEvent.FailedPostLoad(it!!))
        })
    }

    /** Invokes any post-load validators, throwing any resulting errors on a background thread. */
    private fun doPostLoadValidation(account: Account): ListenableFuture<Unit> {
        val executor = ThreadingUtils.getMultipleThreadExecutor()
        // Runs off the caller's thread because each validator's future is awaited with a blocking
        // get().
        return executor.submitListenable job@ {
            // Validators run one after another; the first failed result throws and skips the rest.
            accountValidators?.forEach validator@ { validator ->
                val result = validator(account).get()
                if (!result.success) {
                    // A failed result without an error is reported as a plain Exception.
                    throw result.error ?: Exception()
                }
            }
        }
    }

    /**
     * Executes a failure action for a given portal, raising an appropriate event. If the error is
     * of a recognized type, it is wrapped in a more specific error and reraised; otherwise, it is
     * reported as-is using the [AuthenticationEvent.FailedToLoad] event.
     *
     * @param error To be raised in an error-specific event, unless null, in which case, a
     * user-cancellation event is raised.
     */
    internal fun onPortalLoadFailed(error: Throwable?) {
        Log.e(TAG, "Failed to load portal $url", error)

        // Shadowed so the parameter can be replaced by the wrapped exception.
        @Suppress("NAME_SHADOWING")
        var error = error

        // If the error was caused by an untrusted certificate, wrap it in a more descriptive
        // exception.
        if (UntrustedCertificateException.isUntrustedCertificateError(error)) {
            // Must run before unloadedPortal is cleared below, since the wrapped error takes its
            // URI.
            error = UntrustedCertificateException(error, unloadedPortal?.uri)
        }

        unloadedPortal = null
        reset()

        // Raise a specific-error event if possible; otherwise, raise a user-cancellation event as a
        // fallback.
        if (error != null) {
            // A null error is reported as a cancellation rather than a failure.
            raiseError(AuthenticationEvent.FailedToLoad(error))
        }
        else {
            raiseEvent(AuthenticationEvent.Canceled())
        }
    }

    /** Cancels the transaction. */
    fun cancel() {
        // Unlike reset(), cancel leaves OAuth configurations and trusted certificates in place.
        unregisterUnhandledAuthenticationErrorEventHandler()
        cancelPendingOperations()
        raiseEvent(AuthenticationEvent.Canceled())
    }

    fun destroy() {
        // Handlers are cleared first so no events reach consumers after destroy.
        _event.clearHandlers()
        reset()
    }

    /** Raises an error event and resets the transaction state. */
    private fun raiseError(event: AuthenticationEvent.Error) {
        // Reset runs before the event is raised, so a handler that calls start() in response is
        // not undone by a later reset.
        reset()
        raiseEvent(event)
    }

    /** Raises an event. */
    private fun raiseEvent(event: AuthenticationEvent) {
        // Consumers are notified before the challenge handler is swapped or restored.
        _event.raise(this, event)

        // Cancel authentication challenges while an anonymous-access transaction is running.
        if (anonymousAccess) {
            // Started saves the global challenge handler and installs one that cancels every
            // challenge, so an anonymous load never prompts. ShowedAuthenticationView keeps it in
            // place; any other event (Loaded, an Error, Canceled) restores the saved handler.
            when (event) {
                is AuthenticationEvent.Started -> {
                    previousAuthenticationChallengeHandler = AuthenticationManager.getAuthenticationChallengeHandler()
                    AuthenticationManager.setAuthenticationChallengeHandler(AuthenticationChallengeHandler {
                        AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null)
                    })
                }

                is AuthenticationEvent.ShowedAuthenticationView -> Unit

                else -> {
                    AuthenticationManager.setAuthenticationChallengeHandler(previousAuthenticationChallengeHandler)
                    previousAuthenticationChallengeHandler = null
                }
            }
        }
    }

    /** Resets a significant portion of the transaction state. */
    private fun reset() {
        // These clear state on the global AuthenticationManager for every URL, not only this
        // transaction's.
        AuthenticationManager.clearTrustedCertificates()
        AuthenticationManager.clearOAuthConfigurations()

        unregisterUnhandledAuthenticationErrorEventHandler()
        onAuthenticationViewPresentedEvent?.unsubscribe(onAuthenticationViewPresentedEventHandler)

        cancelPendingOperations()
        // Nulled after cancelling so a repeated reset or cancel does nothing more.
        currentFuture = null
        unloadedPortal = null
    }

    /** Cancels any pending operations. */
    private fun cancelPendingOperations() {
        // The true argument allows the running task to be interrupted.
        currentFuture?.cancel(true)
        preLoadJob?.cancel()
        val portal = unloadedPortal
        unloadedPortal = null
        portal?.cancelLoad()
    }

    private fun registerUnhandledAuthenticationErrorEventHandler() {
        unhandledAuthenticationErrorEvent.subscribe(unhandledAuthenticationErrorEventHandler)
    }

    private fun unregisterUnhandledAuthenticationErrorEventHandler() {
        unhandledAuthenticationErrorEvent.unsubscribe(unhandledAuthenticationErrorEventHandler)
    }

    /** The type of events. */
    sealed class AuthenticationEvent {
        /** An event raised to indicate that the authentication transaction has started. */
        class Started: AuthenticationEvent()
        /**
         * An event raised to indicate to consumers that public authentication user interface has
         * been displayed.
         */
        class ShowedAuthenticationView: AuthenticationEvent()
        /**
         * An event raised to indicate to consumers that a portal has been successfully accessed using
         * the authentication view, or using some other method for an anonymous portal.
         */
        class Loaded(val account: Account): AuthenticationEvent()
        /** An event raised to indicate to consumers that a portal failed to be accessed. */
        sealed class Error: AuthenticationEvent()
        class FailedPreLoad(val error: Throwable): Error()
        class FailedToLoad(val error: Throwable): Error()
        class FailedPostLoad(val error: Throwable): Error()
        /** An event raised to indicate that the transaction was canceled by consumer action. */
        class Canceled: AuthenticationEvent()
    }

    companion object {
        private const val TAG = "AuthTransaction"
    }
}
