/*
 * Coordinates signing in to ArcGIS Online or a portal. Each attempt builds a new authentication
 * use case and wires its error and loading events to progress dialogs and network-error dialogs.
 * The service's sign-in, error and sign-out events go to the callbacks passed in. start() installs
 * interactive challenge handling on the global AuthenticationManager and subscribes the error
 * handler; tearDown(), run by stop() and after each successful sign-in, installs the
 * secure-content handler and clears those delegates. All dialogs share one progress handle, and
 * each new dialog first dismisses the one before it.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.R
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.repositories.RecentPortalsSettingsRepository
import com.esri.apps.authentication.signin.AuthenticationErrorEventPayload
import com.esri.apps.authentication.signin.AuthenticationService
import com.esri.apps.authentication.signin.AuthenticationUseCase
import com.esri.apps.authentication.signin.AuthenticationUseCaseImpl
import com.esri.apps.authentication.signin.RedirectUriProvider
import com.esri.apps.authentication.signin.RedirectUriProviderImpl
import com.esri.apps.authentication.signin.authchallenge.AcceptChallengeResponseDelegateImpl
import com.esri.apps.authentication.signin.authchallenge.ChallengePresenter
import com.esri.apps.authentication.signin.authchallenge.InvalidCertificateChallengePresenter
import com.esri.apps.authentication.signin.authchallenge.SecureContentAuthenticationChallengeHandler
import com.esri.apps.authentication.signin.authchallenge.ViewControllerDialogChallengePresenter
import com.esri.apps.authentication.signin.viewcontrollers.PortalUrlViewController
import com.esri.apps.authentication.signin.viewcontrollers.SignInTypeViewController
import com.esri.apps.authentication.signin.viewcontrollers.SignInTypeViewController.SignInType
import com.esri.apps.core.coordinator.Coordinator
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.interop.EventHandler
import com.esri.apps.legacy.DependencyContainer
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.legacy.utils.ConnectivityUiUtils
import com.esri.apps.viewcontrollers.navigation.ViewControllerNavigator
import com.esri.apps.views.progressdialog.ProgressDialogPresenter
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.SelfSignedCertificateListener
import com.esri.arcgisruntime.security.SelfSignedResponse
import com.esri.arcgisruntime.security.UserCredential
import com.google.common.base.Function
import java.security.cert.X509Certificate

/**
 * Reacts to the chosen sign-in type; configureUseCase lets the caller adjust every use case after
 * its events are wired and before it authenticates.
 */
class SignInCoordinator(
        private val dependencyContainer: DependencyContainer,
        private val resourceProvider: ResourceProvider,
        authenticationService: AuthenticationService,

        private val recentPortalsSettingsRepository: RecentPortalsSettingsRepository,
        private val progressDialogPresenter: ProgressDialogPresenter,
        private val authenticationErrorEventHandler: EventHandler<String>,
        private val onSignInFinished: (Account) -> Unit,
        private val onSignInError: (Account, Throwable) -> Unit,
        private val onSignedOut: (Account) -> Unit,
        private val configureUseCase: (AuthenticationUseCase) -> Unit,
        private val viewControllerNavigator: ViewControllerNavigator
) : SignInTypeViewController.Listener, Coordinator {
    /**
     * Raising happens through the underscore field, while the Event view is what subscribers see;
     * messages reach authenticationErrorEventHandler only between start() and tearDown().
     */
    private val _authenticationErrorEvent = RaisableEventImpl<String>()
    private val authenticationErrorEvent: Event<String> = _authenticationErrorEvent
    /**
     * Assigned once in init, after observeService has subscribed to the constructor's service.
     */
    private var authenticationService: AuthenticationService
    /**
     * Raised when the user cancels the connecting dialog and handed to every use case, so the use
     * case can react to the cancel.
     */
    private val _onAuthenticationViewCanceledEvent = RaisableEventImpl<Unit>()
    private val onAuthenticationViewCanceledEvent: Event<Unit> = _onAuthenticationViewCanceledEvent
    /**
     * Handed to every use case; nothing in this class raises it.
     */
    private val _unhandledAuthenticationErrorEvent: RaisableEvent<Throwable> = RaisableEventImpl<Throwable>()
    private val unhandledAuthenticationErrorEvent: Event<Throwable> = _unhandledAuthenticationErrorEvent
    /**
     * The container's ChallengePresenter must be this dialog implementation, or the cast throws
     * while the coordinator is being constructed.
     */
    private val viewControllerDialogChallengePresenter =
            dependencyContainer.get(ChallengePresenter::class.java) as ViewControllerDialogChallengePresenter
    /**
     * This wrapper is the handler that configureChallengeHandler installs on
     * AuthenticationManager.
     */
    private val challengePresenter: ChallengePresenter = InvalidCertificateChallengePresenter(
            viewControllerDialogChallengePresenter
    )
    /**
     * Raised whenever a challenge view appears and shared with every use case.
     */
    private val _onAuthenticationViewPresentedEvent: RaisableEvent<Unit> = RaisableEventImpl<Unit>()
    private val onAuthenticationViewPresentedEvent: Event<Unit> = _onAuthenticationViewPresentedEvent
    /**
     * Set by the presenter's show callback; stays null until the first dialog is shown.
     */
    private var progressDialogHandle: ProgressDialogPresenter.DialogHandle? = null

    init {
        // The service is subscribed here rather than in start(), so its events reach the callbacks
        // across start/stop cycles.
        this.authenticationService = observeService(authenticationService)

        // A challenge view would otherwise sit behind the progress dialog, so the dialog is
        // dismissed and the presented event is forwarded with the presenter as sender.
        challengePresenter.onChallengePresentedEvent.subscribe(object : EventHandler<Void?> {
            override fun onRaised(sender: Any, v: Void?) {
                _onAuthenticationViewPresentedEvent.raise(sender, Unit)
                dismissProgressDialog()
            }
        })
    }


    /**
     * Must run before signing in so that challenges reach the interactive presenter.
     */
    override fun start() {
        setUpChallenges()
    }

    fun stop() {
        tearDown()
    }

    /**
     * The resulting signOutEvent reaches onSignedOut through the subscription made in init.
     */
    fun signOut() {
        authenticationService.signOut()
    }

    /**
     * Every call builds and wires a fresh use case; earlier ones keep their subscriptions.
     */
    fun signInToPortal(portalUrl: String, promptForCredentials: Boolean) {
        val auc = createUseCase(recentPortalsSettingsRepository)
        auc.authenticateForPortal(portalUrl, promptForCredentials)
    }

    /**
     * AGOL authenticates at once, PORTAL first opens URL entry and authenticates with
     * promptForCredentials false once a URL is submitted, and other types do nothing.
     */
    override fun onSignInTypeSelected(signInType: SignInType) {
        when (signInType) {
            SignInType.AGOL -> {
                val useCase = createUseCase(recentPortalsSettingsRepository)

                useCase.authenticateForAgol()
            }
            SignInType.PORTAL -> viewControllerNavigator.goTo(
                    PortalUrlViewController(resourceProvider.getString(R.string.eaf_framework_client_id),
                            object : Consumer<String> {
                                override fun accept(url: String) {
                                    val auc = createUseCase(recentPortalsSettingsRepository)
                                    auc.authenticateForPortal(url, false)
                                }
                            },
                            recentPortalsSettingsRepository
                    )
            )
            else -> {
            }
        }
    }

    /**
     * Dismissing first keeps at most one dialog tracked by the shared handle.
     */
    private fun showConnectingDialog() {
        dismissProgressDialog()
        progressDialogPresenter.show(resourceProvider.getString(R.string.eaf_connecting),
                onCancel = { _onAuthenticationViewCanceledEvent.raise(this, Unit) }) { progressDialogHandle = it }
    }

    /**
     * Both settings are global to AuthenticationManager, so they replace whatever tearDown
     * installed.
     */
    private fun configureChallengeHandler() {
        AuthenticationManager.setSelfSignedCertificateListener(AcceptSelfSignedListener)
        AuthenticationManager.setAuthenticationChallengeHandler(
                challengePresenter
        )
    }

    /**
     * Installed by tearDown, so challenges outside the sign-in flow go to the secure-content
     * handler, which is bound to the activity current at that moment.
     */
    private fun configureSecureChallengeHandler() {
        AuthenticationManager.setSelfSignedCertificateListener(SecureSelfSignedListener)
        AuthenticationManager.setAuthenticationChallengeHandler(
                SecureContentAuthenticationChallengeHandler(dependencyContainer.getCurrentActivity())
        )
    }

    /**
     * Event subscriptions come before configureUseCase and the return, so events from the caller's
     * setup or from the first authenticate call are not missed.
     */
    private fun createUseCase(repository: RecentPortalsSettingsRepository): AuthenticationUseCase {
        val auc = AuthenticationUseCaseImpl(
                dependencyContainer.getCurrentActivity().getApplicationContext(), resourceProvider,
                createRedirectUriProvider(),
                unhandledAuthenticationErrorEvent, authenticationService,
                repository,
                onAuthenticationViewPresentedEvent, onAuthenticationViewCanceledEvent,
                resourceProvider.getString(R.string.eaf_default_oauth_url),
                resourceProvider.getString(R.string.eaf_framework_client_id)
        )
        // These subscriptions are never removed and last as long as the use case.
        subscribeToErrorEvent(auc)
        subscribeToLoadingPortal(auc)


        configureUseCase(auc)
        return auc
    }

    private fun subscribeToErrorEvent(authenticationUseCase: AuthenticationUseCase) {
        authenticationUseCase.errorEvent.subscribe(object : EventHandler<AuthenticationErrorEventPayload> {
            override fun onRaised(sender: Any, authenticationErrorEventPayload: AuthenticationErrorEventPayload) {
                handleAuthenticationError(authenticationUseCase, authenticationErrorEventPayload)
            }
        })
    }

    /**
     * true shows the connecting dialog and false dismisses it.
     */
    private fun subscribeToLoadingPortal(auc: AuthenticationUseCase) {
        auc.loadingPortalEvent.subscribe(object : EventHandler<Boolean> {
            override fun onRaised(sender: Any, loading: Boolean) {
                if (loading) {
                    showConnectingDialog()
                } else {
                    dismissProgressDialog()
                }
            }
        })
    }

    /**
     * General errors become messages on the error event, connectivity errors open a retry dialog,
     * and other payloads skip both; every error then finishes the challenge presenter, which
     * closes any open challenge dialog.
     */
    private fun handleAuthenticationError(
            auc: AuthenticationUseCase,
            payload: AuthenticationErrorEventPayload
    ) {
        if (payload is AuthenticationErrorEventPayload.General) {
            reportGeneralError(payload)
        } else if (payload is AuthenticationErrorEventPayload.Connectivity) {
            handleConnectivityError(auc)
        }

        viewControllerDialogChallengePresenter.finishPresenting()
    }

    private fun reportGeneralError(general: AuthenticationErrorEventPayload.General) {
        _authenticationErrorEvent.raise(this, general.errorMessage)
    }

    /**
     * Retry reuses the same use case, while cancel also removes the progress dialog.
     */
    private fun handleConnectivityError(auc: AuthenticationUseCase) {
        showNetworkError(
                {
                    auc.retry()
                },
                {
                    auc.cancel()
                    dismissProgressDialog()
                }
        )
    }

    private fun showNetworkError(onRetry: Function0<Unit>, onCancel: Function0<Unit>) {
        ConnectivityUiUtils.showDialogForNetworkError(dependencyContainer.getCurrentActivity(),
                "",
                object : ConnectivityUiUtils.Listener {
                    override fun onRetryClicked() {
                        onRetry()
                    }

                    override fun onCancelled() {
                        onCancel()
                    }
                })
    }

    /**
     * Returns its argument so init can subscribe and assign in one expression.
     */
    private fun observeService(service: AuthenticationService): AuthenticationService {
        service.signInSuccessEvent.subscribe(object : EventHandler<Account> {
            override fun onRaised(sender: Any, account: Account) {
                // Teardown runs before onSignInFinished, so the secure handler is already
                // installed when the caller continues.
                tearDown()
                viewControllerDialogChallengePresenter.finishPresenting()
                onSignInFinished(account)
                dismissProgressDialog()
            }
        })

        // No teardown here, so interactive challenge handling stays in place for another attempt.
        service.signInErrorEvent.subscribe(object : EventHandler<Pair<Account, Throwable>> {
            override fun onRaised(sender: Any, eventArgs: Pair<Account, Throwable>) {
                onSignInError(eventArgs.first, eventArgs.second)
                dismissProgressDialog()
            }
        })

        service.signOutEvent.subscribe(object : EventHandler<Account> {
            override fun onRaised(sender: Any, account: Account) {
                onSignedOut(account)
            }
        })

        // Sent when the service begins signing in; it replaces any connecting dialog with the
        // signing-in one.
        service.startSignInEvent.subscribe(object : EventHandler<Unit> {
            override fun onRaised(sender: Any, eventArgs: Unit) {
                showSigningInDialog()
            }
        })



        return service

    }

    /**
     * Can run more than once, from stop() and from each sign-in success; the null delegates stop
     * both presenters calling back into this coordinator.
     */
    fun tearDown() {
        configureSecureChallengeHandler()
        viewControllerDialogChallengePresenter.setDismissOnReceiveAuthenticationChallengeResponseDelegate(null)
        challengePresenter.setAcceptChallengeResponseDelegate(null)
        authenticationErrorEvent.unsubscribe(authenticationErrorEventHandler)
    }


    /**
     * Dismisses any current dialog, then stores the new handle, so only the signing-in dialog
     * stays tracked.
     */
    private fun showSigningInDialog() {
        dismissProgressDialog()
        progressDialogPresenter.show(resourceProvider.getString(R.string.eaf_signing_in), false) {
            progressDialogHandle = it
        }
    }

    /**
     * Does nothing until some dialog has been shown.
     */
    private fun dismissProgressDialog() {
        progressDialogHandle?.let {
            progressDialogPresenter.dismiss(it)
        }
    }


    private fun createRedirectUriProvider(): RedirectUriProvider =
            RedirectUriProviderImpl(resourceProvider)

    /**
     * The delegate decides, for each response, whether the challenge dialog closes. A
     * UserCredential or a SelfSignedResponse shows the connecting dialog and returns true. A
     * CANCEL with a non-null param returns true with no dialog. A null response, or any other
     * response, returns false.
     */
    private fun setUpChallenges() {
        configureChallengeHandler()

        viewControllerDialogChallengePresenter.setDismissOnReceiveAuthenticationChallengeResponseDelegate(object :
                Function<AuthenticationChallengeResponse?, Boolean?> {
            override fun apply(response: AuthenticationChallengeResponse?): Boolean? {
                val action = response?.getAction()
                val param = response?.param

                if (action == AuthenticationChallengeResponse.Action.CANCEL && param != null) {
                    return true
                } else if (param is SelfSignedResponse) {
                    showConnectingDialog()
                    return true
                } else if (param is UserCredential) {
                    showConnectingDialog()
                    return true
                }

                return false
            }
        })

        // Cleared again in tearDown.
        challengePresenter.setAcceptChallengeResponseDelegate(
                AcceptChallengeResponseDelegateImpl(resourceProvider)
        )

        // Paired with the unsubscribe in tearDown, so the handler receives errors only while the
        // coordinator is started.
        authenticationErrorEvent.subscribe(authenticationErrorEventHandler)
    }

    /**
     * Returns one fixed response for every certificate chain and auth type without inspecting the
     * certificates.
     */
    private object AcceptSelfSignedListener : SelfSignedCertificateListener {
        override fun checkServerTrusted(certificates: Array<X509Certificate>, authType: String): SelfSignedResponse {
            return SelfSignedResponse(false, true)
        }
    }

    /**
     * Active after tearDown; like the listener above, it returns the same fixed response whatever
     * it is given.
     */
    private object SecureSelfSignedListener : SelfSignedCertificateListener {
        override fun checkServerTrusted(certificates: Array<X509Certificate>, authType: String): SelfSignedResponse {
            return SelfSignedResponse(false, true)
        }
    }
}
