/*
 * Runs the sign-in start screen. It builds view models with an optional Agol button and a portal
 * button, shows them through the content holder, and sends the user's choice to
 * AuthenticationUseCase. The choice can be a recent URL, a typed URL, a scanned code, a deep link
 * or a managed-app URL. The use case's loading events set isBusy, which drops new requests and
 * installs a back-key handler that cancels the attempt. Its error events become a connectivity
 * dialog or an interactive message. Event subscriptions are made in start and all removed, with
 * running coroutines cancelled, when the sign-in event fires.
 */
package com.esri.apps.authenticationui

import android.app.Dialog
import android.net.Uri
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.authentication.signin.AuthenticationErrorEventPayload
import com.esri.apps.authentication.signin.AuthenticationErrorEventPayload.Connectivity
import com.esri.apps.authentication.signin.AuthenticationErrorEventPayload.General
import com.esri.apps.authentication.signin.AuthenticationUseCase
import com.esri.apps.core.content.BackKeyHandler
import com.esri.apps.core.content.NavigableContentHolder
import com.esri.apps.core.coordinator.Coordinator
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.event.Event
import com.esri.apps.legacy.dialog.NetworkConnectivityDialogPresenter
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.DimScreenViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback
import com.esri.apps.mvvmcomponents.feedback.progress.ProgressIndicator
import com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel
import com.esri.apps.mvvmcomponents.wrappers.BottomSheetViewModelWrapper
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The class is its own coroutine scope on MainScope, so every launch block runs on the main
 * thread. Returning true from handleSignInClicked stops a button's built-in action.
 */
internal class AuthenticationCoordinator(
  private val contentHolder: NavigableContentHolder,
  private val resourceProvider: ResourceProvider,
  private val authenticationUseCase: AuthenticationUseCase,
  private val messageFactory: MessageFactory,
  private val networkConnectivityDialogPresenter: NetworkConnectivityDialogPresenter,
  private val appBrandViewModel: ViewModel,
  private val onAuthenticationViewCanceledEvent: Event<Unit>,
  private val onRequestUrlEntryUi: suspend (initialValue: String?) -> String?,
  /**
   * Provides the list of recently used Portal URLs
   */
  private val getRecentPortalUrls: () -> List<String> = { emptyList() },
  /**
   * If the app is started with an [AuthenticationErrorEventPayload], it is handled as soon as the
   * content is shown instead of waiting for a real event. Leave this null to not handle an error
   * initially
   */
  private val initialAuthenticationErrorEventPayload: AuthenticationErrorEventPayload? = null,
  private val handleSignInClicked: () -> Boolean = { false },
  private val getManagedAppPortalUrl: (() -> String?)? = null,
  private val getManagedAppAnonymousAccess: (() -> Boolean)? = null,
  private val saveMdmPortalUrlToRecents: ((String) -> Unit)? = null,
  shouldShowAgolButton: Boolean = true,
  private val getUrlFromBarcode: (suspend () -> String?)? = null
) : Coordinator, CoroutineScope by MainScope() {

  // When true, start does not sign in automatically with the managed-app URL.
  var isSignedOut = false

  // Decides whether the chooser offers code scanning, and whether the portal button opens the
  // chooser when there are no recent URLs.
  private val supportsBarcodeScan
    get() = getUrlFromBarcode != null

  private var errorDialog: Dialog? = null

  // Becomes true on a loading-started event and false on a loading-stopped event. While it is
  // true, the showAuthenticationViewFor methods ignore new requests.
  private var isBusy by Delegates.observable(false) { _, _, _ -> }

  // Returning true consumes the back press, so it cancels the portal load instead of navigating
  // back.
  private val backKeyHandlerWhileLoadingPortal = object : BackKeyHandler() {
    override operator fun invoke(): Boolean {
      cancelCurrentAuthenticationAttempt()
      return true
    }
  }

  // Consumes the back press to close the URL chooser sheet while it is open.
  private val backKeyHandlerToHidePortalUrlOptions: BackKeyHandler = object : BackKeyHandler() {
    override fun invoke(): Boolean {
      hidePortalUrlOptions()
      return true
    }
  }

  // The use case reports loading start and stop through one Boolean event. This handler maps the
  // value onto the busy flag and the back-key handler.
  private val loadingPortalEventHandler = { _: Any, isLoading: Boolean ->
    if (isLoading) {
      onStartLoadingPortal()
    } else {
      onStopLoadingPortal()
    }
  }

  private fun onStartLoadingPortal() {
    isBusy = true
    BackKeyHandler.backKeyHandlers.add(backKeyHandlerWhileLoadingPortal)
  }

  private fun onStopLoadingPortal() {
    isBusy = false
    BackKeyHandler.backKeyHandlers.remove(backKeyHandlerWhileLoadingPortal)
  }

  // Held in a field so that subscribe and unsubscribe get the same function instance; a fresh
  // lambda would not be removed.
  private val errorEventHandler = createErrorEventHandler()

  // A successful sign-in ends this coordinator's work by detaching every handler.
  private val onSignInEventHandler: (Any, Unit) -> Unit = { _, _ -> destroy() }

  // A cancelled authentication view and a denied SSL certificate both return the user to the root
  // view.
  private val authenticationViewCanceledEventHandler: (Any, Unit) -> Unit = { _, _ ->
    clearToRootView()
  }

  private val onSslCertificateDeniedEventHandler: (Any, Unit) -> Unit = { _, _ ->
    clearToRootView()
  }

  // Built once at construction, so the buttons shown are fixed for this coordinator's lifetime.
  private val authenticationMethodViewModels = createAuthenticationMethodViewModels(shouldShowAgolButton)

  // Passes the same handler instances that subscribeToEvents registered. cancelChildren stops
  // running launch blocks but leaves the scope active, so later launches still run.
  private fun destroy() {
    authenticationUseCase.loadingPortalEvent.unsubscribe(loadingPortalEventHandler)
    authenticationUseCase.errorEvent.unsubscribe(errorEventHandler)
    authenticationUseCase.onSignInEvent.unsubscribe(onSignInEventHandler)
    authenticationUseCase.onSslCertificateDeniedEvent.unsubscribe(onSslCertificateDeniedEventHandler)
    onAuthenticationViewCanceledEvent.unsubscribe(authenticationViewCanceledEventHandler)
    coroutineContext.cancelChildren()
  }

  // The Agol button comes first when enabled and uses the primary layout. The portal button is
  // always added and uses the secondary layout. Each action first offers the click to
  // handleSignInClicked.
  private fun createAuthenticationMethodViewModels(shouldShowAgolButton: Boolean): List<CommandViewModel> = mutableListOf<CommandViewModel>().apply {
    if (shouldShowAgolButton) {
      add(
        CommandViewModel(
          action = { if (!handleSignInClicked()) onClickAgol() },
          layoutResId = R.layout.authentication_method_command_primary
        )
      )
    }
    add(
      CommandViewModel(
        action = { if (!handleSignInClicked()) onClickPortal() },
        layoutResId = R.layout.authentication_method_command_secondary
      )
    )
  }

  // Events are subscribed before the content is built, so errors or loading caused by the initial
  // handling are caught. In the content callback a pending deep link wins; the managed-app URL is
  // used only when no deep link is present.
  override fun start() {
    subscribeToEvents()
    initViewModels().showContent {
      initialAuthenticationErrorEventPayload?.let { onAuthenticationError(it) }
      if (deepLinkPortalUrl != null) {
        handleDeepLinkPortalUrl()
      } else {
        handleManagedAppPortalUrl()
      }
    }
  }

  private fun subscribeToEvents() {
    authenticationUseCase.loadingPortalEvent.subscribe(loadingPortalEventHandler)
    authenticationUseCase.errorEvent.subscribe(errorEventHandler)
    authenticationUseCase.onSignInEvent.subscribe(onSignInEventHandler)
    authenticationUseCase.onSslCertificateDeniedEvent.subscribe(onSslCertificateDeniedEventHandler)
    onAuthenticationViewCanceledEvent.subscribe(authenticationViewCanceledEventHandler)
  }

  // Assigned in initViewModels. Using them before start, for example through hidePortalUrlOptions,
  // throws UninitializedPropertyAccessException.
  private lateinit var authenticationMethodGroupViewModel: AuthenticationMethodGroupViewModel
  private lateinit var bottomSheetViewModelWrapper: BottomSheetViewModelWrapper
  private lateinit var dimScreenViewModel: DimScreenViewModel
  private lateinit var defaultProgressIndicator: ProgressIndicator

  // Returns the bottom-sheet wrapper as the root. It wraps the ApplicationStartViewModel that
  // holds the brand, the buttons, the progress view and the dim overlay.
  private fun initViewModels(): ViewModel {
    authenticationMethodGroupViewModel = AuthenticationMethodGroupViewModel(authenticationMethodViewModels)

    val applicationStartViewModel = ApplicationStartViewModel().apply {
      appBrandViewModel = this@AuthenticationCoordinator.appBrandViewModel
      controlsViewModel = authenticationMethodGroupViewModel
    }
    bottomSheetViewModelWrapper = BottomSheetViewModelWrapper(applicationStartViewModel).apply {
      // Keeps the dim overlay in step with the sheet: it is on whenever the wrapper has panel
      // params and off when they are cleared.
      addOnPropertyChangedCallback { sender, propertyId ->
        if (propertyId == BR.params) {
          dimScreenViewModel.enabled = params != null
        }
      }
    }
    applicationStartViewModel.viewProgressIndeterminateViewModel =
      ProgressViewModel(R.layout.authentication_splash_screen_indeterminate_progress_view_model)
        .also { defaultProgressIndicator = it }

    applicationStartViewModel.dimScreenViewModel =
      DimScreenViewModel().apply {
        // Tapping the dimmed area closes the URL chooser.
        onClick = ::hidePortalUrlOptions
        dimScreenViewModel = this
      }
    return bottomSheetViewModelWrapper
  }

  // A deep link set before start waits until the content callback reads it.
  // handleDeepLinkPortalUrl resets it to null, which re-enters this observer and does nothing.
  var deepLinkPortalUrl: Uri? by Delegates.observable<Uri?>(null) { _, _, newValue ->
    // A deep link arriving after the content is shown is handled right away
    if (newValue != null && ::bottomSheetViewModelWrapper.isInitialized) {
      handleDeepLinkPortalUrl()
    }
  }

  // A non-Agol link is passed on as its string without preProcessUrl, so its scheme is kept as
  // given.
  private fun handleDeepLinkPortalUrl() {
    deepLinkPortalUrl?.let {
      if (it.isAGOL()) {
        showAgolAuthentication()
      } else {
        onSelectPortalUrl(it.toString())
      }
    }
    deepLinkPortalUrl = null
  }

  // Skipped after sign-out, so a managed URL does not sign the user straight back in. The URL is
  // still saved to recents even when a busy state drops the request.
  private fun handleManagedAppPortalUrl() {
    if (isSignedOut) {
      return
    }

    // Returns when there is no provider or the provider gives null.
    val mdmPortalUrl = getManagedAppPortalUrl?.invoke()?.trim() ?: return
    val portalUrl = preProcessUrl(mdmPortalUrl)
    val anonymousAccess = getManagedAppAnonymousAccess?.invoke() ?: false
    showAuthenticationViewForPortal(portalUrl, anonymousAccess)
    saveMdmPortalUrlToRecents?.invoke(portalUrl)
  }

  // onContentShown runs inside the factory lambda given to the content holder, before the view
  // model is returned to it.
  private fun ViewModel.showContent(onContentShown: () -> Unit) {
    contentHolder.start(true, true) {
      onContentShown()
      this@showContent
    }
  }

  // Removes the back-key handler before clearing the panel, so a later back press is not consumed
  // by a sheet that is gone.
  private fun hidePortalUrlOptions() {
    BackKeyHandler.backKeyHandlers.remove(backKeyHandlerToHidePortalUrlOptions)
    closeBottomSheet()
  }

  private fun closeBottomSheet() {
    bottomSheetViewModelWrapper.clearPanelContent()
  }

  ////////////////////////////////////////////////////////////////////////////
  // User actions
  ////////////////////////////////////////////////////////////////////////////

  private fun onClickAgol() {
    showAgolAuthentication()
  }

  // Closes the chooser first, so a deep link or tap never leaves it open behind the sign-in flow.
  private fun showAgolAuthentication() {
    hidePortalUrlOptions()
    showAuthenticationViewForAgol()
  }

  // With no scanner and no recent URLs, the tap does nothing; it does not fall back to URL entry.
  private fun onClickPortal() {
    val recentPortalUrls = getRecentPortalUrls()
    if (supportsBarcodeScan || recentPortalUrls.isNotEmpty()) {
      showPortalUrlOptions(recentPortalUrls)
    }
  }

  // Recent URLs go straight to onSelectPortalUrl. The scan entry is passed only when a barcode
  // reader exists.
  private fun showPortalUrlOptions(recentUrls: List<String>) {
    bottomSheetViewModelWrapper.setPanelContent(
      PortalUrlChooserViewModel(
        resourceProvider = resourceProvider,
        portalUrls = recentUrls,
        portalUrlCallback = ::onSelectPortalUrl,
        newUrlCallback = ::onSelectNewUrl,
        onSelectScanCode = if (supportsBarcodeScan) ::onSelectScanCode else null
      ),
      bottomSheetViewModelWrapper
        .createDefaultParams(
          BottomSheetViewModelWrapper.SimpleCallback({ state ->
            if (state == BottomSheetViewModelWrapper.State.HIDDEN) {
              // Handles the sheet being hidden by a swipe, which skips hidePortalUrlOptions. It
              // undoes the dim overlay and the back-key handler here instead.
              dimScreenViewModel.enabled = false
              BackKeyHandler.backKeyHandlers.remove(backKeyHandlerToHidePortalUrlOptions)
            }
          })
        )
        .apply {
          // With the collapsed state skipped, the sheet only moves between expanded and hidden.
          initialState = BottomSheetViewModelWrapper.State.EXPANDED
          skipCollapsedState = true
          isHideable = true
        }
    )
    BackKeyHandler.backKeyHandlers.add(backKeyHandlerToHidePortalUrlOptions)
  }

  // Runs in a coroutine because URL entry suspends until the user finishes. A null result means
  // nothing was entered, and no request is made.
  private fun showUrlEntry(initialValue: String? = null) {
    launch {
      val url = onRequestUrlEntryUi(initialValue)
      if (url != null) {
        showAuthenticationViewForPortal(preProcessUrl(url))
      }
    }
  }

  private fun preProcessUrl(url: String) = if (!url.startsWith("https")) {
    "https://" + url.removePrefix("http://")
  } else {
    url
  }

  // Used for recent, scanned and non-Agol deep-link URLs, none of which pass through
  // preProcessUrl.
  private fun onSelectPortalUrl(portalUrl: String) {
    hidePortalUrlOptions()
    showAuthenticationViewForPortal(portalUrl)
  }

  private fun onSelectNewUrl() {
    hidePortalUrlOptions()
    showUrlEntry()
  }

  // A null scan result is ignored. A scanned URL closes the chooser and starts a portal sign-in.
  private fun onSelectScanCode() {
    launch {
      val scanUrl = getUrlFromBarcode ?: return@launch
      scanUrl()?.let(::onSelectPortalUrl)
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // OAuth
  ////////////////////////////////////////////////////////////////////////////

  private fun showAuthenticationViewForAgol() {
    // Requests made while a portal is loading are dropped silently, not queued.
    if (!isBusy) {
      authenticationUseCase.authenticateForAgol()
    }
  }

  private fun showAuthenticationViewForPortal(portalUrl: String, anonymousAccess: Boolean = false) {
    if (!isBusy) {
      authenticationUseCase.authenticateForPortal(portalUrl, anonymousAccess)
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Error handling
  ////////////////////////////////////////////////////////////////////////////

  private fun createErrorEventHandler(): (Any, AuthenticationErrorEventPayload) -> Unit = { _, payload ->
    onAuthenticationError(payload)
  }

  // Internal so it can be called directly as well as from errorEventHandler. start uses it for the
  // initial payload. Connectivity and General are the only cases handled.
  internal fun onAuthenticationError(authErrorEventPayload: AuthenticationErrorEventPayload) {
    when (authErrorEventPayload) {
      is Connectivity -> onNoConnectivity()
      is General -> onGeneralError(authErrorEventPayload)
    }
  }

  // Retry asks the use case to repeat the last attempt; the negative action cancels it.
  private fun onNoConnectivity() {
    networkConnectivityDialogPresenter.showDialog(
      positiveAction = ::retryCurrentAuthenticationAttempt,
      negativeAction = ::cancelCurrentAuthenticationAttempt
    )
  }

  // An empty or null message shows nothing new. It only dismisses and forgets any error dialog
  // held in errorDialog.
  private fun onGeneralError(authenticationErrorEventPayload: General) {
    val message = authenticationErrorEventPayload.errorMessage.emptyToNull()
    if (message != null) {
      messageFactory.createInteractiveMessage(
        0,
        message,
        actions = getErrorMessageActions(authenticationErrorEventPayload)
      )
    } else {
      errorDialog?.let { existingDialog ->
        if (existingDialog.isShowing) {
          existingDialog.dismiss()
        }
        errorDialog = null
      }
    }
  }

  // Gives a single OK action, or re-enter and cancel actions when the failed URL should be typed
  // again.
  private fun getErrorMessageActions(authenticationErrorEventPayload: General): List<MessageAction> {
    return if (!shouldShowPreviousUrlInEntryField(authenticationErrorEventPayload)) {
      listOf(
        MessageAction(
          resourceProvider.getString(R.string.eaf_ok),
          R.id.interactive_message_positive_action,
          { }
        )
      )
    } else {
      listOf(
        MessageAction(
          resourceProvider.getString(R.string.reenter),
          R.id.interactive_message_positive_action,
          { showUrlEntry(authenticationErrorEventPayload.url) }
        ),
        MessageAction(
          resourceProvider.getString(R.string.eaf_cancel),
          R.id.interactive_message_negative_action,
          { cancelCurrentAuthenticationAttempt() }
        )
      )
    }
  }

  // The URL is refilled only when it is not already a recent URL and the payload asks to keep it.
  // For example, a new URL that fails with shouldPreserveEnteredUrl true offers re-entry, while
  // the same URL already in recents gets only OK.
  private fun shouldShowPreviousUrlInEntryField(authenticationErrorEventPayload: General) =
    getRecentPortalUrls().none { it == authenticationErrorEventPayload.url } &&
      authenticationErrorEventPayload.shouldPreserveEnteredUrl

  private fun retryCurrentAuthenticationAttempt() {
    authenticationUseCase.retry()
  }

  private fun cancelCurrentAuthenticationAttempt() {
    authenticationUseCase.cancel()
  }

  ////////////////////////////////////////////////////////////////////////////
  // Navigation
  ////////////////////////////////////////////////////////////////////////////

  internal fun clearToRootView(callback: (() -> Unit)? = null) {
    // Delegates to the content holder and passes the optional callback through unchanged.
    contentHolder.clearToRootView(callback)
  }
}
