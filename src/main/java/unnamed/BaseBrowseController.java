/*
 * Drives the app's session and map browsing. It restores or starts a sign-in, swaps the navigation
 * stack between the splash, start, browse and map screens, and opens maps from browse items or
 * from the last recent map. Sign-in outcomes, whether from the account manager or from the sign-in
 * coordinator, end in onSignInSucceeded or onSignInFailed. Those two methods store or drop the
 * current account key in the default shared preferences and then pick the next screen. Redirect
 * intent handlers registered before a session starts can steer that choice. Subclasses must
 * override the factory methods that throw here before the paths that call them run.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Observable;
import androidx.preference.PreferenceManager;

import com.esri.appframework.R;
import com.esri.apps.analytics.AnalyticsManager;
import com.esri.apps.androidcomponents.activity.ActivityExtensionsKt;
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository;
import com.esri.apps.androidcomponents.system.WindowFullScreenManager;
import com.esri.apps.androidcore.activities.AsyncActivityProvider;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.account.AccountExtensionsKt;
import com.esri.apps.authentication.account.AccountManager;
import com.esri.apps.authentication.account.DownloadedRecentMap;
import com.esri.apps.authentication.account.OnlineRecentMap;
import com.esri.apps.authentication.account.RecentMap;
import com.esri.apps.authentication.account.SideLoadedRecentMap;
import com.esri.apps.authentication.errors.LicenseValidationException;
import com.esri.apps.authentication.license.InvalidLicenseException;
import com.esri.apps.authentication.repositories.AuthenticationRepository;
import com.esri.apps.authentication.repositories.AuthenticationRepositoryImpl;
import com.esri.apps.authentication.repositories.RecentPortalsSettingsRepository;
import com.esri.apps.authentication.repositories.RecentPortalsSettingsRepositoryImpl;
import com.esri.apps.authentication.signin.AuthenticationService;
import com.esri.apps.authentication.signin.AuthenticationServiceImpl;
import com.esri.apps.authentication.signin.AuthenticationUseCase;
import com.esri.apps.authentication.signin.SignInHelper;
import com.esri.apps.authentication.signin.SignInListener;
import com.esri.apps.authentication.signin.exceptions.InvalidPortalUserException;
import com.esri.apps.authentication.signin.viewcontrollers.SignInTypeViewController;
import com.esri.apps.browse.BrowseViewInteractionHelper;
import com.esri.apps.browse.BrowseViewModelSupplier;
import com.esri.apps.browse.CurrentMapIdSupplier;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.data.BrowseItemCache;
import com.esri.apps.browse.models.data.LocalMapAreaPayload;
import com.esri.apps.browse.models.data.RuntimeExtensions;
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager;
import com.esri.apps.browse.viewmodels.BrowseItemDetailViewModel;
import com.esri.apps.browse.viewmodels.BrowseViewModel;
import com.esri.apps.browse.viewmodels.SortTypeListItemViewModel;
import com.esri.apps.browse.viewmodels.SortTypeListViewModel;
import com.esri.apps.browse.viewmodels.UserDetailsViewModel;
import com.esri.apps.browse.viewmodels.UserInteractionListener;
import com.esri.apps.concurrency.ThreadingUtils;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.event.interop.EventHandler;
import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.SnackbarHelper;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.legacy.utils.ConnectivityUtils;
import com.esri.apps.legacy.utils.PortalUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.legacy.utils.UiUtils;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.apps.legacyconcurrency.ListenableFutureTask;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.OnActionViewSuspendedEvent;
import com.esri.apps.mvvmcomponents.SearchMenuItemViewModel;
import com.esri.apps.mvvmcomponents.SearchViewModel;
import com.esri.apps.mvvmcomponents.ToolbarConfigurer;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.dialog.ViewControllerDialog;
import com.esri.apps.viewcontrollers.navigation.NavigationListener;
import com.esri.apps.viewcontrollers.navigation.NavigationRequest;
import com.esri.apps.viewcontrollers.navigation.NavigationViewController;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUser;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds the mutable session state that the methods below read and replace: the current map, the
 * intent handler, the open dialogs and the sort manager. Many fields stay null until a sign-in
 * succeeds or a subclass fills them, so methods that read them assume that point has been reached.
 */
public abstract class BaseBrowseController {

    /**
     * Log tag shared by every Log call in this class.
     */
    private static final String TAG = "b";

    /**
     * Milliseconds an error dialog or the splash screen stays up before the next screen replaces
     * it. It is read only through getMinimumErrorDisplayDuration, so subclasses can change the
     * wait.
     */
    public static final long MINIMUM_ERROR_DISPLAY_DURATION = 2000;
    /**
     * Minimum milliseconds a recent-map load should appear to take. getRemainingLoadDelay pads
     * faster loads up to this value; for example, a load that finishes after 300 ms waits another
     * 700 ms.
     */
    public static final int MINIMUM_LOAD_MAP_DURATION = 1000;
    /**
     * Preference keys that hold the names of the chosen sort type and order. restoreSortState
     * parses them back with valueOf, so they must only ever hold enum constant names, as written
     * by setSortOrder.
     */
    protected static final String CURRENT_SORT_TYPE_KEY = "app_current_sort_type_key";
    protected static final String CURRENT_SORT_ORDER_KEY = "app_current_sort_order_key";
    /**
     * Default preference key under which the current account's key is stored. getCurrentAccountKey
     * returns it and can be overridden to use another key.
     */
    private static final String CURRENT_ACCOUNT_KEY = "app_current_account_key";

    @NonNull
    protected final CurrentActivityProvider mActivityProvider;
    @NonNull
    protected final NavigatingViewController mNavigationDrawerViewController;
    @NonNull
    protected final NavigationViewController mNavigationViewController;
    /**
     * Non-null only while a splash screen created here is the active screen. showStartScreen and
     * showBrowseScreen reset it to null, and onSignInSucceeded checks it to decide whether to wait
     * before showing browse.
     */
    protected SplashScreenViewController mSplashScreenViewController;
    protected BrowseViewModel mBrowseViewModel;
    protected BrowseViewInteractionHelper mViewInteractionHelper;
    protected UserInteractionListener mBrowseUserInteractionListener;
    protected BrowseItemCache mBrowseItemCache;
    protected SettingsViewController mSettingsViewController;
    protected MapViewController mMapViewController;
    protected ResourceProvider mResourceProvider;
    /**
     * Replaced on every successful sign-in. isCurrentMap reads its current map id, so it must be
     * set before any browse item is opened or compared.
     */
    protected CurrentMapIdSupplier mCurrentMapIdSupplier;
    protected Function<BrowseItem, String> mMapPackageDownloadPathCreator;
    /**
     * Handlers are tried in the order they were added. The first one that accepts an intent
     * becomes mCurrentIntentHandler, which stays set until a new intent arrives, the handler
     * completes, or a sign-in or open-map error clears it.
     */
    protected List<RedirectIntentHandler> mIntentHandlers = new ArrayList<>();
    protected RedirectIntentHandler mCurrentIntentHandler;

    private final WindowFullScreenManager mWindowFullScreenManager;
    protected BrowseViewInteractionHelper.BrowseItemClickListener mBrowseItemClickListener;
    /**
     * Runs the interactive sign-in flow. It is started whenever the start screen is shown, stopped
     * when a saved account signs in again, and torn down after an anonymous sign-in.
     */
    private SignInCoordinator mAuthenticationCoordinator;
    private ViewControllerDialog mBrowseItemDetailsDialog;
    protected ViewControllerDialog mSettingsDialog;
    private ViewControllerDialog mOwnerDetailsDialog;
    protected String mSettingsSharedPreferenceName = null;
    private SignInHelper mSignInHelper;
    /**
     * Raised by notifyStartCompleted once startup has reached its first resting screen.
     */
    private final RaisableEventImpl<Void> mStartCompletedEvent = new RaisableEventImpl<Void>();
    protected BrowseItemSortManager mBrowseItemSortManager;
    protected boolean mIsOpeningMap = false;
    protected AsyncActivityProvider singleActivityApplicationActivityProvider = SingleActivityProvider.INSTANCE;
    private ProgressDialog mProgressDialog;
    /**
     * Wall-clock time in ms when the current recent-map load started. markLoadStart sets it and
     * getRemainingLoadDelay reads it.
     */
    private long mLoadMapStartTime;

    public BaseBrowseController(@NonNull CurrentActivityProvider activityProvider, @NonNull NavigatingViewController navDrawerViewModel) {
        mActivityProvider = activityProvider;
        mNavigationDrawerViewController = navDrawerViewModel;
        // Requires a non-null current activity at construction time, because its window is taken
        // here for full-screen switching.
        mWindowFullScreenManager = new WindowFullScreenManager(getCurrentActivity().getWindow());
        mNavigationViewController = mNavigationDrawerViewController.getNavigationViewController();
        mNavigationViewController.addNavigationListener(createNavigationListener());
        // mResourceProvider must be assigned before createAuthenticationCoordinator runs. That
        // method passes it to the coordinator and reads a preferences file name through it.
        mResourceProvider = new ResourceProviderImpl(new ProviderFunction(this));
        mAuthenticationCoordinator = createAuthenticationCoordinator();
    }

    Context getCurrentContext() {
        return getContext();
    }

    /**
     * Calling this will perform a check to see if a user is signed in already. If there is one, it
     * will automatically launch the session. If not, it will show the start screen.
     */
    public void restoreSession() {
        // The stored account key decides the path. A saved account resumes directly; otherwise the
        // start screen is shown, possibly followed by an automatic sign-in.
        Account savedAccount = loadCurrentAccount();
        if (savedAccount != null) {

            // Passed down so it runs once the first screen after the resumed sign-in is shown, or
            // once a failure has been handled.
            final Runnable completedRunnable = new ResumeRunnable(this);
            // Guest accounts are not signed in again through the account manager. A guest with a
            // stored portal URL re-enters that portal through the coordinator with anonymous
            // access allowed; a guest without one goes to the subclass guest mode.
            if (savedAccount.isGuest()) {

                String savedPortalUrl = savedAccount.getPortalUrl();
                // The string "null" is treated the same as a missing URL.
                if (savedPortalUrl != null && !"null".equals(savedPortalUrl)) {
                    signInToPortal(savedPortalUrl, true);
                } else {
                    onGuestSignIn(null, null);
                }
            } else {
                // Registered accounts sign in again through signIn2, which shows the splash screen
                // while the account manager works.
                signIn2(savedAccount, completedRunnable);
            }

        } else {
            // This branch also runs when a key is stored but the account manager has no account
            // for it, so the stale key is removed before a start path is chosen.
            clearSavedAccount();

            String restrictedUrl = AppRestrictions.INSTANCE.getPortalUrl(getCurrentActivity());

            // Three cases. A pending intent that needs the browser goes straight to guest mode
            // behind an unanimated start screen. With no intent, a portal URL from app
            // restrictions starts a sign-in to that portal, anonymous only if the restrictions
            // allow it. Otherwise the start screen animates in and startup is reported complete at
            // once.
            if (hasIntentHandler() && mCurrentIntentHandler.requiresBrowser()) {
                showStartScreen(false);
                onGuestSignIn(null, null);
            } else if (!hasIntentHandler() && restrictedUrl != null) {
                showStartScreen(false);
                signInToPortal(restrictedUrl, AppRestrictions.INSTANCE.isAnonymousAccessAllowed(getCurrentActivity()));
            } else {
                showStartScreen(true);
                notifyStartCompleted();
            }

        }
    }

    /**
     * Entry point for a deferred start. It shares notifyStartCompleted with the plain start-screen
     * path of restoreSession.
     */
    void onStartDelayed() {
        notifyStartCompleted();
    }

    /**
     * A handler that needs permissions is completed first, which clears it only if it already has
     * a pending redirect. Listeners of mStartCompletedEvent are then told that startup is done.
     */
    private void notifyStartCompleted() {

        if (hasIntentHandler() && mCurrentIntentHandler.requiresPermissions()) {
            completeIntentHandler();
        }

        mStartCompletedEvent.raise(this, null);
    }

    /**
     * Location updates run only while the host is resumed. Overrides must call super to keep this
     * start/stop pairing.
     */
    @CallSuper
    public void onPause() {
        if (mMapViewController != null) {
            mMapViewController.stopLocationUpdates();
        }
    }

    @CallSuper
    public void onResume() {
        if (mMapViewController != null) {
            mMapViewController.startLocationUpdates();
        }
    }

    /**
     * The default listener forwards every completed navigation to onNavigationComplete2, which is
     * empty here and meant for subclasses.
     */
    protected NavigationListener createNavigationListener() {
        return new NavigationCompletionListener();
    }

    protected void clearIntentHandler() {
        mCurrentIntentHandler = null;
    }

    /**
     * The handler is reset first, so an intent that no handler accepts leaves no stale handler
     * behind. Handlers are asked in registration order and only the first one that accepts is
     * kept.
     */
    public void handleIntent(Intent intent) {
        clearIntentHandler();
        for (RedirectIntentHandler handler : mIntentHandlers) {
            if (handler.handleIntent(intent)) {
                mCurrentIntentHandler = handler;
                break;
            }
        }
    }

    public boolean hasIntentHandler() {
        return mCurrentIntentHandler != null;
    }

    /**
     * A handler is cleared only once it reports a pending redirect; a handler without one stays
     * current for later checks.
     */
    public void completeIntentHandler() {
        if (hasIntentHandler() && mCurrentIntentHandler.hasPendingRedirect()) {
            clearIntentHandler();
        }
    }

    public void addIntentHandler(RedirectIntentHandler intentHandler) {
        mIntentHandlers.add(intentHandler);
    }

    protected void clearSavedAccount() {
        removePreference(getCurrentAccountKey());
    }

    /**
     * Makes the account the current one in three steps: persist it in the account manager, store
     * its key in preferences, and mark it active.
     */
    private void setCurrentAccount(@NonNull Account account) {
        AccountManager accountManager = AccountManager.getInstance();
        // A failure while saving is logged and then ignored, so the key is still written and the
        // account still becomes active.
        try {
            accountManager.saveAccount(account);
        } catch (Throwable error) {
            Log.e(TAG, "setAccountAsCurrent: ", error);
        }

        // setStringPreference removes the key instead of storing it when the account key is empty.
        setStringPreference(getCurrentAccountKey(), AccountManager.getAccountKey(account));

        accountManager.setActiveAccount(account);
    }

    /**
     * Lets the account manager edit and persist the active account through AccountConsumer2.
     */
    protected void saveActiveAccount() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.editAndSaveActiveAccount(AccountConsumer2.INSTANCE);
    }


    /**
     * Copies the runtime's global credential cache, serialized as JSON, into the account so that
     * it is kept with that account.
     */
    static void saveCredentialCache(Account account) {
        String credentialCache = AuthenticationManager.CredentialCache.toJson();
        account.setCredentialCacheJson(credentialCache);
    }

    /**
     * Returns null when no key is stored or the stored key is empty. Otherwise all saved accounts
     * are reloaded from storage before the key is looked up, and that lookup can itself return
     * null.
     */
    protected Account loadCurrentAccount() {
        String accountKey = getStringPreference(getCurrentAccountKey(), null);
        if (!StringUtils.isEmpty(accountKey)) {
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.loadSavedAccounts();
            return accountManager.getAccount(accountKey);
        }

        return null;
    }

    /**
     * Shows the start screen without animation behind the sign-in UI. Without internet, a dialog
     * that cannot be cancelled offers retry, which repeats this call with the same arguments
     * through ActionRunnable, or cancel, handled by CallbackRunnable.
     */
    protected void signInToPortal(String portalUrl, Boolean isAnonymous) {

        showStartScreen(false);

        if (!ConnectivityUtils.hasInternetConnection(getContext())) {

            showConfirmationDialogOnUi(R.string.eaf_no_internet_connection,
                    R.string.eaf_application_requires_internet_connection,
                    R.string.eaf_retry, new ActionRunnable(this, portalUrl, isAnonymous),
                    R.string.eaf_cancel, new CallbackRunnable(this));
        } else {
            mAuthenticationCoordinator.signInToPortal(portalUrl, isAnonymous);
        }


    }

    private void restoreSignIn(String savedPortalUrl, Boolean aAnonymous) {
        signInToPortal(savedPortalUrl, aAnonymous);
    }

    /**
     * Same result as the fallback of restoreSession, except that the start screen appears without
     * animation.
     */
    private void finishWithoutSplash() {


        showStartScreen(false);
        notifyStartCompleted();
    }

    /**
     * Re-signs a saved account. isAccountSwitchAllowed is passed to the account manager, and both
     * outcomes carry completedRunnable through to the success and failure handlers.
     */
    protected void signIn2(Account account, Runnable completedRunnable) {
        // Stops the interactive coordinator before the splash screen replaces the start screen, so
        // its flow does not run alongside this sign-in.
        mAuthenticationCoordinator.stop();

        showSplashScreen();

        AccountManager.getInstance().signIn(getCurrentActivity(), account, new SignInListener() {
            @Override
            public void onSignInFinished(@NonNull Account account1) {
                onSignInSucceeded(account1, completedRunnable);
            }

            @Override
            public void onSignInError(Account account1, @NonNull Throwable error) {
                onSignInFailed(account1, error, completedRunnable);
            }
        }, isAccountSwitchAllowed());
    }

    /**
     * Stores the account as current and rebuilds the per-session helpers before choosing the first
     * screen. Browse screens and click handlers read these helpers, so they must exist before any
     * of them are used.
     */
    protected void onSignInSucceeded(@NonNull Account account, Runnable completedRunnable) {
        setCurrentAccount(account);

        // The signed-in account is reported to both analytics trackers; signOut later clears both.
        AnalyticsTracker.getInstance().setUser(account);
        AnalyticsTracker2.setAnalyticsUser(AnalyticsManager.INSTANCE, account);

        mMapPackageDownloadPathCreator = createPackageDownloadPathCreator();
        mBrowseItemCache = createBrowseItemCache();
        mBrowseItemClickListener = createBrowseItemClickListener();
        mCurrentMapIdSupplier = new CurrentMapIdSupplier();

        // Order of preference: a pending intent that can be served on this device opens browse at
        // once and is then completed; otherwise the last recent map is reopened; otherwise browse
        // is shown after a delay.
        if (hasIntentHandler() && mCurrentIntentHandler.isAvailableOnDevice()) {
            showBrowseScreen(createBrowseViewModel2(account.getPortal()), true);
            completeIntentHandler();
            if (completedRunnable != null) {
                completedRunnable.run();
            }
        } else if (hasRecentMap()) {
            openRecentMap(account, completedRunnable);
        } else {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showBrowseScreen(createBrowseViewModel2(account.getPortal()), true);
                    if (completedRunnable != null) {
                        completedRunnable.run();
                    }
                }
            };

            // wait for splash to be shown, then show browse
            long errorDisplayDuration = (mSplashScreenViewController != null) ? getMinimumErrorDisplayDuration() : 0;
            UiUtils.runOnUiThreadDelayed(errorDisplayDuration, runnable);
        }
    }

    /**
     * Drops any pending intent, shows the mapped error text, and forgets the account. Its key is
     * removed from preferences and, if the account is known, it is removed and deleted from the
     * account manager, so the next restoreSession shows the start screen.
     */
    protected void onSignInFailed(Account account, Throwable error, Runnable completedRunnable) {

        clearIntentHandler();

        showAlertDialog(getString2(R.string.eaf_error), getSignInErrorMessage(error));

        clearSavedAccount();

        if (account != null) {
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.removeAccount(account);
            accountManager.deleteAccount(account);
        }
        // wait for error dialog to be shown, then show start
        UiUtils.runOnUiThreadDelayed(getMinimumErrorDisplayDuration(), new Runnable() {
            @Override
            public void run() {
                showStartScreen(true);
                if (completedRunnable != null) {
                    completedRunnable.run();
                }
            }
        });



    }

    /**
     * Builds the handler the coordinator raises with an error message. The message is shown in an
     * alert whose title is the sign-in error string.
     */
    private EventHandler<String> createSignInErrorHandler() {
        return new EventHandler<String>() {
            @Override
            public void onRaised(Object sender, String args) {
                showSignInError(sender, args);
            }

            public void showSignInError(Object sender, String message) {
                showAlertDialog(getString2(R.string.eaf_sign_in_error), message);
            }
        };
    }

    /**
     * Maps failures to user text. An invalid license uses its own message, a license validation
     * failure a fixed string, an invalid portal user its localized message, and anything else a
     * generic sign-in error.
     */
    private String getSignInErrorMessage(Throwable error) {

        String message;

        if (error instanceof InvalidLicenseException) {
            message = error.getMessage();
        } else if (error instanceof LicenseValidationException) {
            message = getString2(R.string.eaf_failed_to_validate_license);
        } else if (error instanceof InvalidPortalUserException) {
            message = error.getLocalizedMessage();
        } else {
            message = getString2(R.string.eaf_error_signing_in);
        }

        return message;
    }

    /**
     * Wires the coordinator to this controller. A default sign-in listener, whose outcomes reach
     * onSignInSucceeded or onSignInFailed, is wrapped in SignInAccountFunction and
     * SignInErrorFunction, and the controller itself is passed through AccountFunction and
     * AuthUseCaseFunction. It relies on mResourceProvider already being set.
     */
    private SignInCoordinator createAuthenticationCoordinator() {

        SignInListener signInListener = createDefaultSignInListener();
        return new SignInCoordinator(getDependencyContainer(),
                mResourceProvider,
                createAuthenticationService(),
                createRecentPortalsSettingsRepository(),
                new ProgressDialogPresenterImpl(getDependencyContainer().getCurrentActivityProvider()),
                createSignInErrorHandler(),
                new SignInAccountFunction(signInListener), new SignInErrorFunction(signInListener),
                new AccountFunction(this),
                new AuthUseCaseFunction(this),
                mNavigationViewController);
    }

    /**
     * Adapters that return Unit so that Kotlin function types can call into a SignInListener.
     */
    static Unit notifySignInFinished(SignInListener listener, Account account) {
        listener.onSignInFinished(account);
        return Unit.INSTANCE;
    }

    static Unit notifySignInError(SignInListener listener, Account account, Throwable error) {
        listener.onSignInError(account, error);
        return Unit.INSTANCE;
    }

    /**
     * Returns Unit so it can back a Kotlin function type, and delegates to the overridable
     * onAccountReady.
     */
    Unit handleAccountSignIn(Account account) {
        onAccountReady(account);
        return Unit.INSTANCE;
    }

    /**
     * Returns Unit for the same reason, and delegates to the empty hook
     * onAuthenticationUseCaseChanged.
     */
    Unit handleAuthenticationUseCase(AuthenticationUseCase useCase) {
        onAuthenticationUseCaseChanged(useCase);
        return Unit.INSTANCE;
    }

    /**
     * Built on the application context rather than the activity; the last constructor argument is
     * passed as null.
     */
    private AuthenticationService createAuthenticationService() {
        return new AuthenticationServiceImpl(getContext().getApplicationContext(),
                AccountManager.getInstance(),
                createAuthenticationRepository(), null);
    }

    /**
     * Authentication data lives in a private shared preferences file whose name comes from a
     * string resource. It is kept apart from the default preferences that hold the current account
     * key and the sort state.
     */
    private AuthenticationRepository createAuthenticationRepository() {
        String sharedPreferencesName = mResourceProvider.getString(R.string.eaf_authentication_shared_preferences_name);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return new AuthenticationRepositoryImpl(new SharedPreferencesRepository(sharedPreferences), AccountMapper.INSTANCE);
    }

    private static String accountKeyOf(Account account) {
        return AccountManager.getAccountKey(account);
    }


    /**
     * Recent portals are stored in the default shared preferences of the application context. A
     * separate resource provider backed by OwnerCallFunction is used for them.
     */
    private RecentPortalsSettingsRepository createRecentPortalsSettingsRepository() {
        ResourceProviderImpl resourceProvider = new ResourceProviderImpl(new OwnerCallFunction(this));
        return new RecentPortalsSettingsRepositoryImpl(resourceProvider,
                new SharedPreferencesRepository(PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())));
    }

    private Context getApplicationContext2() {
        return getContext().getApplicationContext();
    }

    /**
     * Creates an anonymous account based on the saved one. When online, its portal is built from
     * the saved account's portal URL or, if there is none, taken from
     * PortalUtils.createAgolPortal. When offline it has no portal.
     */
    protected void signInAnonymously(@Nullable Account savedAccount, @Nullable final Runnable completedRunnable) {
        showSplashScreen();

        final Account anonymousAccount = Account.createAnonymousAccount(savedAccount,
                ConnectivityUtils.hasInternetConnection(getContext()) ? (
                        (savedAccount != null && savedAccount.getPortalUrl() != null) ? new Portal(savedAccount.getPortalUrl(), false) : PortalUtils.createAgolPortal())
                        : null);
        // The portal starts loading asynchronously. The sign-in below does not wait for it to
        // finish.
        if (anonymousAccount.getPortal() != null) anonymousAccount.getPortal().loadAsync();
        AccountManager.getInstance().addAccount(anonymousAccount);

        // Completes the sign-in as a guest: GuestSignInListener marks the account as guest and
        // runs onSignInSucceeded with StaticBridgeRunnable as its completion. The coordinator is
        // torn down afterwards, and completedRunnable runs straight away, possibly before a
        // delayed browse screen appears.
        createCompletingSignInListener(StaticBridgeRunnable.INSTANCE).onSignInFinished(anonymousAccount);
        mAuthenticationCoordinator.tearDown();


        if (completedRunnable != null) {
            completedRunnable.run();
        }
    }

    /**
     * For subclasses who implement Guest Mode
     */
    protected void onGuestSignIn(Account account, Runnable completedRunnable) {

        throw new RuntimeException("Override onGuestSignIn");

    }

    protected SignInListener createDefaultSignInListener() {
        return new DefaultSignInListener();

    }

    /**
     * Wraps completedRunnable in a listener that dismisses the progress dialog and flags the
     * account as guest before the default handling runs.
     */
    protected SignInListener createCompletingSignInListener(Runnable completedRunnable) {
        return new GuestSignInListener(completedRunnable);
    }

    /**
     * Closes every dialog and stops each browse view model still on the navigation stack, so their
     * work ends before the coordinator signs out. The analytics user is then cleared in both
     * trackers.
     */
    protected void signOut() {
        dismissAllDialogs();

        // The size is read once before the loop. Only view model controllers whose view model is a
        // BrowseViewModel are stopped.
        for (int i = 0, size = mNavigationViewController.size(); i < size; i++) {
            ViewController viewController = mNavigationViewController.getViewController(i);

            if (viewController instanceof MultiLayoutViewModelController) {
                MultiLayoutViewModelController controller = (MultiLayoutViewModelController) viewController;

                ViewModel viewModel = controller.getViewModel();
                if (viewModel instanceof BrowseViewModel) {
                    BrowseViewModel browseViewModel = (BrowseViewModel) viewModel;
                    browseViewModel.stop();
                }
            }
        }

        mAuthenticationCoordinator.signOut();

        AnalyticsTracker.getInstance().setUser((Account) null);
        AnalyticsTracker2.setAnalyticsUser(AnalyticsManager.INSTANCE, (Account) null);


    }

    /**
     * Default reaction when the coordinator reports a ready account: show the animated start
     * screen. Subclasses override this.
     */
    protected void onAccountReady(@NonNull Account account) {
        showStartScreen(true);
    }

    /**
     * Sign-out only happens on the positive button; cancel just closes the dialog.
     */
    protected void showSignOutDialog() {

        new AlertDialog.Builder(getContext(), R.style.eaf_alert_dialog_theme)
                .setTitle(R.string.eaf_sign_out)
                .setMessage(R.string.eaf_sign_out_warning_message)
                .setPositiveButton(R.string.eaf_sign_out,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signOut();
                    }
                })
                .setNegativeButton(R.string.eaf_cancel, null)
                .show();
    }


    /**
     * Replaces the whole navigation stack with a new splash screen, with no transition. The new
     * instance is kept in mSplashScreenViewController so later code knows the splash is showing.
     */
    protected void showSplashScreen() {

        closeNavigationDrawer();

        mSplashScreenViewController = createSplashScreenViewController();

        mNavigationViewController.startWith(new NavigationRequest.Builder(mSplashScreenViewController)
                .setAnimationResources(0, 0)
                .create());
    }

    /**
     * While attached, the splash screen switches the window to full screen; when detached it
     * switches back. The listener instance itself is the key passed to activateFor and
     * deactivateFor.
     */
    protected SplashScreenViewController createSplashScreenViewController() {
        return new SplashScreenViewController(getStartViewLayoutId(), new SplashScreenViewController.SplashListener() {
            @Override
            public void onAttached() {
                mWindowFullScreenManager.activateFor(this);
            }

            @Override
            public void onDetached() {
                mWindowFullScreenManager.deactivateFor(this);
            }
        });
    }

    /**
     * Resets the stack to a new start view, clears the splash marker and restarts the coordinator.
     * Every path that shows the start screen therefore makes interactive sign-in available again.
     */
    protected void showStartScreen(boolean animateActivation) {
        closeNavigationDrawer();

        ViewController startViewController = createStartViewController();
        startViewController.setDependencyContainer(getDependencyContainer());

        NavigationRequest.Builder startBuilder = new NavigationRequest.Builder(startViewController);

        // Zero animation resources make the screen appear with no transition.
        if(!animateActivation) {
            startBuilder.setAnimationResources(0, 0);
        }

        mNavigationViewController.startWith(startBuilder.create());

        mSplashScreenViewController = null;

        mAuthenticationCoordinator.start();
    }

    /**
     * The start view receives the brand view model, the forced sign-in flag and a listener that
     * routes its buttons to the coordinator or to guest mode.
     */
    protected ViewController createStartViewController() {
        return new AuthenticationStartViewController(getAppBrandViewModel(),
                shouldForceSignIn(), createSignInOptionsListener());
    }

    /**
     * The base version throws. Subclasses must supply a layout before any splash screen is
     * created.
     */
    @LayoutRes
    protected int getStartViewLayoutId() {
        throw new RuntimeException("Override getStartViewLayoutId");
    }

    /**
     * The base version throws. Subclasses must supply a view model before any start screen is
     * created.
     */
    protected ViewModel getAppBrandViewModel() {
        throw new RuntimeException("Override getAppBrandViewModel");
    }

    protected AuthenticationStartViewController.AuthenticationListener createSignInOptionsListener() {
        return new SignInOptionsListener();
    }

    /**
     * Builds a new map controller and hides its map until navigation finishes. A map already on
     * top is replaced, so maps do not stack; otherwise the new map is pushed.
     */
    void showMapView(ItemSource itemSource) {
        mMapViewController = createMapViewController(itemSource);
        prepareMapView();

        if (mNavigationViewController.getCurrentViewController() instanceof MapViewController) {
            mNavigationViewController.replace(mMapViewController);
        } else {
            mNavigationViewController.goTo(mMapViewController);
        }

        postActionViewSuspended();
    }

    /**
     * Requires mMapViewController to be set. The map stays hidden until the next navigation
     * completes; the one-shot listener removes itself first, then shows the map and calls
     * onMapViewReady.
     */
    protected void prepareMapView() {
        mMapViewController.hideMapView();
        mNavigationViewController.addNavigationListener(new NavigationListener() {
            @Override
            public void onNavigationComplete(ViewController from, ViewController to, int stackSize) {
                mNavigationViewController.removeNavigationListener(this);
                mMapViewController.showMapView();
                onMapViewReady();
            }
        });
    }

    /**
     * Also used to clear the current map: clearCurrentMap passes nulls for all three arguments.
     */
    protected void setCurrentMap(String mapItemId, String parentWebMapItemId, MapViewController mapViewController) {
        mMapViewController = mapViewController;
        mCurrentMapIdSupplier.setCurrentMapId(mapItemId);
        mCurrentMapIdSupplier.setParentWebmapItemId(parentWebMapItemId);
    }

    protected void onMapViewReady() {
    }

    /**
     * The base version throws. Subclasses must build the map controller for an item source.
     */
    protected MapViewController createMapViewController(ItemSource itemSource) {
        throw new RuntimeException("Override geMapViewController()");
    }

    protected Activity getCurrentActivity() {
        return mActivityProvider.getCurrentActivity();
    }

    /**
     * Falls back to the app-wide context from EsriAppContextProvider when no activity is current,
     * so string and preference lookups work without one.
     */
    protected Context getContext() {

        Context currentContext = getCurrentActivity();
        if(currentContext == null) {
            currentContext = EsriAppContextProvider.getContext();
        }

        return currentContext;

    }

    protected String getString2(@StringRes int resId) {
        return getContext().getString(resId);
    }

    protected String getFormattedString(@StringRes int resId, String... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    protected SharedPreferences getSharedPreferences2() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Reads from the default shared preferences of the current context; defaultValue is returned
     * when the key is absent.
     */
    protected String getStringPreference(String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences2();
        return sharedPreferences.getString(key, defaultValue);
    }

    protected void removePreference(String key) {
        getSharedPreferences2().edit().remove(key).apply();
    }

    /**
     * A null or empty value removes the key instead of storing an empty string, so a later read
     * returns the caller's default.
     */
    protected void setStringPreference(String key, String value) {

        if (StringUtils.isEmpty(value)) {
            removePreference(key);
        } else {
            getSharedPreferences2().edit().putString(key, value).apply();
        }

    }

    /**
     * Can be called when no dialog exists; the field is reset to null in every case.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Posts to the UI thread so it can be called from background callbacks. If no activity is
     * current when the post runs, the alert is skipped with a warning.
     */
    protected void showAlertDialog(final String title, final String message) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity == null) {
                    Log.w(TAG, "Cannot show alert dialog without an activity");
                    return;
                }
                new android.app.AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.eaf_ok, null)
                        .show();
            }
        });
    }


    /**
     * Takes the content view from the dependency container's activity and the action colour from
     * the current activity's resources, so both activities must be present.
     */
    protected SnackbarHelper createSnackbarHelper() {

        SnackbarHelper snackbarHelper = new SnackbarHelper();
        View contentView = ActivityExtensionsKt.getContentView(getDependencyContainer().getCurrentActivity());
        snackbarHelper.setView(contentView);
        snackbarHelper.setActionColor(getCurrentActivity().getResources().getColor(R.color.snackbar_action_text_color));


        return snackbarHelper;
    }

    /**
     * Routes browse list actions to the controller. Each action except confirming a download
     * update also closes the soft keyboard afterwards.
     */
    public class BrowseItemClickHandler implements BrowseViewInteractionHelper.BrowseItemClickListener {

        protected BrowseItemClickHandler() {
        }

        @Override
        public void onBrowseItemClicked(@NonNull BrowseItem browseItem) {
            openMapItem(browseItem);
            UiUtils.closeKeyboard(getCurrentActivity());
        }

        @Override
        public void onBrowseItemDetailsClicked(@NonNull BrowseItem browseItem) {
            showItemDetails(browseItem);
            UiUtils.closeKeyboard(getCurrentActivity());
        }

        @Override
        public void onAddToFavoritesClicked(@NonNull BrowseItem browseItem, @NonNull Portal portal) {
            addToFavorites(browseItem, portal);
            UiUtils.closeKeyboard(getCurrentActivity());
        }

        @Override
        public void onRemoveToFavoritesClicked(@NonNull BrowseItem browseItem, @NonNull Portal portal) {
            removeFromFavorites(browseItem, portal);
            UiUtils.closeKeyboard(getCurrentActivity());
        }

        /**
         * If the item is the open map, the update runs only after the user confirms closing that
         * map.
         */
        @Override
        public void confirmDownloadUpdate(@NonNull BrowseItem localItem, Runnable downloadUpdateRunnable) {
            confirmThenRun(localItem, downloadUpdateRunnable);
        }

        @Override
        public void onReloadItemClicked(@NonNull BrowseItem browseItem) {
            reloadMapIfCurrent(browseItem);
            UiUtils.closeKeyboard(getCurrentActivity());
        }

    }

    /**
     * Posts to the UI thread. ConfirmationDialogRunnable receives this controller and every
     * argument needed to build the dialog there.
     */
    private void showConfirmationDialogOnUi(@StringRes int titleResId, @StringRes int messageResId, @StringRes int positiveButtonResId, @NonNull Runnable positiveAction, @StringRes int negativeResId, @NonNull Runnable negativeAction) {
        UiUtils.runOnUiThread(new ConfirmationDialogRunnable(this, titleResId, messageResId, positiveButtonResId, positiveAction, negativeResId, negativeAction));
    }

    /**
     * Must run on the UI thread and returns early without an activity. setCancelable(false) stops
     * back presses and outside taps, so the user has to pick one of the two buttons.
     */
    final void showConfirmationDialog(int titleResId, int messageResId, int positiveButtonResId, Runnable positiveAction, int negativeResId, Runnable negativeAction) {


        Activity activity = getCurrentActivity();
        if(activity == null) {
            Log.w(TAG, "Cannot show alert dialog without an activity");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveButtonResId, new RunnableClickListener3(positiveAction))
                .setNegativeButton(negativeResId, new RunnableClickListener4(negativeAction))
                .setCancelable(false)
                .show();
    }

    /**
     * Button helpers for the confirmation dialog: each dismisses the dialog first and then runs
     * its action.
     */
    static void dismissAndRunPositive(Runnable positiveAction, DialogInterface dialog, int which) {
        dialog.dismiss();
        positiveAction.run();
    }

    static void dismissAndRunNegative(Runnable negativeAction, DialogInterface dialog, int which) {
        dialog.dismiss();
        negativeAction.run();
    }

    /**
     * Posts an OnActionViewSuspendedEvent on the shared bus after a map or details screen is
     * opened.
     */
    protected void postActionViewSuspended() {
        BusProvider.getInstance().post(new OnActionViewSuspendedEvent());
    }

    /**
     * Used when the tapped item is already the open map. If another screen is on top, the existing
     * map controller is pushed again with its map hidden until navigation completes; nothing is
     * reloaded.
     */
    private void ensureMapVisible() {
        if (!(mNavigationViewController.getCurrentViewController() instanceof MapViewController)) {
            prepareMapView();
            mNavigationViewController.goTo(mMapViewController);
        }
    }

    /**
     * True when the active account has at least one recent map.
     */
    protected boolean hasRecentMap() {
        return getLastRecentMap() != null;
    }

    /**
     * The first entry of the active account's recent maps is taken as the last one. The result is
     * null when there is no active account or no recent maps.
     */
    protected RecentMap getLastRecentMap() {
        Account activeAccount = AccountManager.getInstance().getActiveAccount();
        return (activeAccount != null) ? Iterables.getFirst(AccountExtensionsKt.getRecentMaps(activeAccount), null) : null;
    }

    protected void markLoadStart() {
        mLoadMapStartTime = System.currentTimeMillis();
    }

    /**
     * Returns how long to wait so that a load appears to take at least the minimum duration. With
     * 1000 ms and 300 ms elapsed it returns 700; with 1200 ms elapsed it returns 0. It relies on
     * markLoadStart having run first.
     */
    protected long getRemainingLoadDelay() {
        long timeDiff = System.currentTimeMillis() - mLoadMapStartTime;
        return timeDiff > getMinimumLoadMapDuration() ? 0 : getMinimumLoadMapDuration() - timeDiff;
    }



    /**
     * Reopens the last recent map after sign-in. Any failure falls back to the browse screen after
     * the minimum error display duration, and completedRunnable runs in both outcomes.
     */
    private void openRecentMap(final Account account, final Runnable completedRunnable) {
        final Runnable failRunnable = new Runnable() {
            @Override
            public void run() {
                UiUtils.runOnUiThreadDelayed(getMinimumErrorDisplayDuration(), new Runnable() {
                    @Override
                    public void run() {
                        showBrowseScreen(createBrowseViewModel2(account.getPortal()), true);
                        if (completedRunnable != null) {
                            completedRunnable.run();
                        }
                    }
                });
            }
        };

        final RecentMap lastRecentMap = getLastRecentMap();
        // Side-loaded and downloaded recent maps are read from local package files and need no
        // portal; online recent maps do.
        boolean isSavedRecentMap = lastRecentMap instanceof SideLoadedRecentMap || lastRecentMap instanceof DownloadedRecentMap;

        // Without a portal only local recent maps can open, so an online one goes straight to the
        // fallback.
        if (account.getPortal() == null && !isSavedRecentMap) {
            failRunnable.run();
            return;
        }

        // SignInTask shows browse with the map on top when the map loads, and runs failRunnable
        // when it does not.
        ListenableFuture<ItemSource> fetchMapFuture = fetchRecentMap(lastRecentMap, account);

        FutureCallback<ItemSource> futureCallback = new SignInTask(this, failRunnable, account, completedRunnable);
        FutureUtils.addCallback(fetchMapFuture, futureCallback);
    }

    /**
     * Chains two async steps into one future: fetch the portal item by id, then load a map built
     * from it. The returned task completes only once the map has loaded, and fails with the first
     * error. The Callable is filled with the result before the task runs, so running the task
     * delivers that value.
     */
    private ListenableFuture<ItemSource> fetchPortalMap(final String lastMapId, Portal portal) {
        final ListenableFutureTask.Callable<ItemSource> callable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<ItemSource> fetchMapFuture = new ListenableFutureTask<>(callable);

        PortalUtils.fetchItemById(portal, lastMapId, new FutureCallback<PortalItem>() {
            @Override
            public void onSuccess(PortalItem result) {
                onItemFetched(result);
            }

            public void onItemFetched(PortalItem item) {
                // Load timing starts after the item is fetched, so the minimum delay pads only the
                // map load.
                markLoadStart();
                final LoadableFuture<ArcGISMap> mapFuture = new LoadableFuture<>(new ArcGISMap(item));
                Futures.addCallback(mapFuture, new FutureCallback<ArcGISMap>() {
                    @Override
                    public void onSuccess(ArcGISMap arcGISMap) {
                        onMapLoaded(arcGISMap);
                    }

                    public void onMapLoaded(ArcGISMap arcGISMap) {
                        callable.set(new WebMapSource(arcGISMap, lastMapId));
                        fetchMapFuture.run();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.e(TAG, "openLastMap: load failed.", t);
                        fetchMapFuture.setException(t);
                    }
                });
                // Loading starts only after the callback has been registered.
                mapFuture.loadAsync();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "openLastMap: fetchItemById: onFailure: ", t);
                fetchMapFuture.setException(t);
            }
        });
        return fetchMapFuture;
    }

    /**
     * Chooses the loader by recent-map kind. Side-loaded packages carry no item ids, downloaded
     * packages carry the item and parent web map ids, and online maps are fetched from the
     * account's portal. Any other value, including null, throws IllegalArgumentException
     * synchronously rather than failing the future.
     */
    private ListenableFuture<ItemSource> fetchRecentMap(RecentMap lastRecentMap, Account account) {
        if(lastRecentMap instanceof SideLoadedRecentMap) {
            SideLoadedRecentMap recentMap = (SideLoadedRecentMap) lastRecentMap;
            return loadMobileMapPackage(recentMap.getPath(), null, null);
        }

        if(lastRecentMap instanceof DownloadedRecentMap) {
            DownloadedRecentMap recentMap = (DownloadedRecentMap) lastRecentMap;
            return loadMobileMapPackage(recentMap.getPath(), recentMap.getItemId(), recentMap.getParentWebmapItemId());
        }

        if(lastRecentMap instanceof OnlineRecentMap) {
            OnlineRecentMap recentMap = (OnlineRecentMap) lastRecentMap;
            return fetchPortalMap(recentMap.getItemId(), account.getPortal());
        }

        // no recent map object
        throw new IllegalArgumentException("Invalid recent map");
    }

    /**
     * Loads the package at the given path, then its first map, and completes with a
     * MobilePackageSource once that map has loaded. A failure at either stage fails the returned
     * future.
     */
    private ListenableFuture<ItemSource> loadMobileMapPackage(@NonNull String mapPackagePath, @Nullable final String itemId, @Nullable final String parentWebmapId) {
        final ListenableFutureTask.Callable<ItemSource> callable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<ItemSource> mapFuture = new ListenableFutureTask<>(callable);

        final LoadableFuture<MobileMapPackage> loadableFuture = new LoadableFuture<>(new MobileMapPackage(mapPackagePath));

        Futures.addCallback(loadableFuture, new FutureCallback<MobileMapPackage>() {
            @Override
            public void onSuccess(MobileMapPackage mmpk) {
                onPackageOpened(mmpk);
            }

            public void onPackageOpened(final MobileMapPackage mobileMapPackage) {
                // The load timer starts once the package is open, before the map itself loads.
                markLoadStart();
                ArcGISMap firstMap = Iterables.getFirst(mobileMapPackage.getMaps(), null);
                LoadableFuture<ArcGISMap> loadableArcGISMap = new LoadableFuture<>(firstMap);

                Futures.addCallback(loadableArcGISMap, new FutureCallback<ArcGISMap>() {
                    @Override
                    public void onSuccess(ArcGISMap arcGISMap) {
                        onMapLoaded(arcGISMap);
                    }

                    public void onMapLoaded(ArcGISMap arcGISMap) {
                        // The fourth argument comes from getParentWebmapId, which is null unless a
                        // subclass overrides it.
                        callable.set(new MobilePackageSource(mobileMapPackage, itemId, parentWebmapId, getParentWebmapId(itemId)));
                        mapFuture.run();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.e(TAG, "openLastMap: load failed.", t);
                        mapFuture.setException(t);
                    }
                });
                loadableArcGISMap.loadAsync();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "openLastMap: load failed.", t);
                mapFuture.setException(t);
            }
        });
        loadableFuture.loadAsync();

        return mapFuture;
    }

    /**
     * Hook for subclasses; the base version returns null.
     */
    protected @Nullable
    String getParentWebmapId(String mapItemId) {
        return null;
    }


    protected int getMinimumLoadMapDuration() {
        return MINIMUM_LOAD_MAP_DURATION;
    }

    /**
     * Default 2000 ms. It sets how long errors and the splash stay visible before the next screen.
     */
    protected long getMinimumErrorDisplayDuration() {
        return MINIMUM_ERROR_DISPLAY_DURATION;
    }


    /**
     * The main button of the details dialog reloads the item when it is the open map and
     * reloadable, and opens it otherwise; the button label follows the same choice. Showing the
     * dialog also posts the suspension event and records a tool use.
     */
    protected void showItemDetails(BrowseItem browseItem) {
        boolean isCurrentMap = isCurrentMap(browseItem);
        boolean isReloadable = isCurrentMap && RuntimeExtensions.isReloadable(browseItem);
        String openText;

        if (isReloadable) {
            openText = getContext().getString(R.string.eaf_reload_map);
        } else {
            openText = getContext().getString(R.string.eaf_open_map);
        }


        Function0<Unit> openAction = isReloadable ?  createReloadAction(browseItem) : createOpenAction(browseItem);
        Function0<Unit> ownerAction = createOwnerAction(browseItem);

        showBrowseItemDetails(browseItem, openText, openAction, ownerAction);
        postActionViewSuspended();
        AnalyticsTracker.getInstance().trackToolUse("Map Details");

    }

    @Nullable
    protected Function0<Unit> createOpenAction(final BrowseItem browseItem) {
        return new BrowseItemFunction(this, browseItem);
    }

    /**
     * Closes the details dialog first. A web map payload that is not the current map opens
     * directly as a web map source, skipping openItemPayload and so createBrowseViewModelFor;
     * everything else goes through openMapItem.
     */
    Unit dismissAndOpen(BrowseItem browseItem) {
        dismissBrowseItemDetailsDialog();
        if (browseItem.getPayload() instanceof ArcGISMap && !isCurrentMap(browseItem)) {
            // "Open map" opens the web map online, also one whose card tap lists its map areas.
            showMapView(new WebMapSource((ArcGISMap) browseItem.getPayload(), browseItem.getItemId()));
        } else {
            openMapItem(browseItem);
        }
        return Unit.INSTANCE;
    }

    @Nullable
    protected Function0<Unit> createReloadAction(final BrowseItem browseItem) {
        return new BrowseItemCallable(this, browseItem);
    }

    /**
     * Closes the dialog, then reloads only if the item is still the current map.
     */
    Unit dismissAndReload(BrowseItem browseItem) {
        dismissBrowseItemDetailsDialog();
        reloadMapIfCurrent(browseItem);
        return Unit.INSTANCE;
    }

    @Nullable
    protected Function0<Unit> createOwnerAction(final BrowseItem browseItem) {
        return new BrowseItemFunction2(this, browseItem);
    }

    private Unit showOwnerDetails(BrowseItem browseItem) {
        showOwnerDetailsDialog(browseItem.getOwner());
        return Unit.INSTANCE;
    }


    /**
     * The dialog hides its own toolbar and close button and uses the view model's toolbar instead,
     * whose close icon dismisses it. The dismiss listener clears mBrowseItemDetailsDialog, so
     * later dismiss calls do nothing.
     */
    private void showBrowseItemDetails(BrowseItem browseItem, String openText, Function0<Unit> openAction, Function0<Unit> ownerAction) {
        BrowseItemDetailViewModel detailViewModel = new BrowseItemDetailViewModel(mResourceProvider, browseItem, openText, openAction, ownerAction);
        ToolbarViewModel toolbarViewModel = detailViewModel.getToolbar();
        toolbarViewModel.setSubtitle(browseItem.getTitle());

        toolbarViewModel.setNavigationIconId(R.drawable.eaf_close_white_24dp);
        toolbarViewModel.setConfigurer(new ToolbarConfigurer() {
            @Override
            public void configure(Toolbar toolbar) {
                toolbar.setTitleTextAppearance(getContext(), R.style.eaf_map_browse_item_details_toolbar_title);
                toolbar.setSubtitleTextAppearance(getContext(), R.style.eaf_map_browse_item_details_toolbar_subtitle);

            }
        });
        toolbarViewModel.setNavigationRunnable(new Runnable() {
            @Override
            public void run() {
                dismissBrowseItemDetailsDialog();
            }
        });

        ViewController browseItemDetailsViewController = createViewController(detailViewModel);

        ViewControllerDialog.Builder dialogBuilder = createDialogBuilder(browseItemDetailsViewController)
                .setHasCloseButton(false)
                .setHasToolbar(false)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mBrowseItemDetailsDialog = null;
                    }
                });

        // On tablets the dialog uses a large fixed-size style.
        if (UiUtils.isTablet(getContext())) {
            dialogBuilder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
        }

        mBrowseItemDetailsDialog = dialogBuilder.show();
    }

    /**
     * Every dialog built here uses a light status bar in the shared status bar colour.
     */
    protected ViewControllerDialog.Builder createDialogBuilder(ViewController browseItemDetailsViewController) {

        ViewControllerDialog.Builder builder = new ViewControllerDialog.Builder(browseItemDetailsViewController);
        builder.setHasWindowLightStatusBar(true);

        builder.setStatusBarColor(StatusBarColors.getStatusBarColor());

        return builder;
    }

    /**
     * Requires an active account with a portal, because the owner is looked up on that portal. The
     * dismiss listener clears mOwnerDetailsDialog just as the item details dialog does.
     */
    void showOwnerDetailsDialog(String owner) {

        ToolbarViewModel toolbarViewModel = new ToolbarViewModel(getContext().getString(R.string.eaf_owner_details));
        toolbarViewModel.setNavigationIconId(R.drawable.eaf_arrow_back_white_24dp);
        toolbarViewModel.setNavigationRunnable(new Runnable() {
            @Override
            public void run() {
                dismissOwnerDetailsDialog();
            }
        });

        PortalUser portalUser = new PortalUser(AccountManager.getInstance().getActiveAccount().getPortal(), owner);

        UserDetailsViewModel detailViewModel = new UserDetailsViewModel(portalUser, mResourceProvider);
        ContentViewModel viewModel = new ContentViewModel();
        viewModel.setContent(detailViewModel);
        viewModel.setToolbar(toolbarViewModel);

        ViewController ownerDetailsViewController = createViewController(viewModel);

        ViewControllerDialog.Builder dialogBuilder = new ViewControllerDialog.Builder(ownerDetailsViewController)
                .setHasCloseButton(false)
                .setHasToolbar(false)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mOwnerDetailsDialog = null;
                    }
                });

        if (UiUtils.isTablet(getContext())) {
            dialogBuilder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
        }

        mOwnerDetailsDialog = dialogBuilder.show();
    }

    /**
     * Used on sign-out so that no dialog outlives the session.
     */
    private void dismissAllDialogs() {
        dismissSettingsDialog();
        dismissBrowseItemDetailsDialog();
        dismissOwnerDetailsDialog();
    }

    /**
     * The settings dialog is checked for visibility as well as null before it is dismissed.
     */
    private void dismissSettingsDialog() {
        if (mSettingsDialog != null && mSettingsDialog.isVisible()) {
            mSettingsDialog.dismiss();
        }
    }

    private void dismissBrowseItemDetailsDialog() {
        if (mBrowseItemDetailsDialog != null) {
            mBrowseItemDetailsDialog.dismiss();
        }
    }

    private void dismissOwnerDetailsDialog() {
        if (mOwnerDetailsDialog != null) {
            mOwnerDetailsDialog.dismiss();
        }
    }


    protected String getOpenMapSourceErrorMessage() {
        return getString2(R.string.eaf_open_map_source_error);
    }

    protected String getOpenMapErrorMessage(@NonNull Throwable cause) {
        return getFormattedString(R.string.eaf_open_map_source_error_format, cause.getLocalizedMessage());
    }

    /**
     * Drops any pending intent handler and logs the error. The alert text is the error's localized
     * message by default. For runtime errors it becomes a fixed unsupported-web-map text when
     * ArcGisErrors.isWebMapVersionPre2Error matches, or the formatted cause message when a cause
     * exists. The generic open-map text is used when nothing else is available.
     */
    protected void showOpenMapError(String message, Throwable error) {

        clearIntentHandler();

        if (error != null) {
            Log.e(TAG, message, error);
        } else {
            Log.e(TAG, message);
        }

        String description = null;
        if (error != null) {
            description = error.getLocalizedMessage();
            if (error instanceof ArcGISRuntimeException) {
                ArcGISRuntimeException runtimeError = (ArcGISRuntimeException) error;
                if (ArcGisErrors.isWebMapVersionPre2Error(runtimeError)) {
                    description = getString2(R.string.eaf_webmap_not_supported_error);
                } else if (error.getCause() != null) {
                    description = getOpenMapErrorMessage(error.getCause());
                }
            }
        }
        if (description == null) {
            description = getOpenMapSourceErrorMessage();
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.eaf_cannot_open_map)
                .setMessage(description)
                .setNegativeButton(R.string.eaf_ok, null)
                .show();
    }

    /**
     * Runs the action at once unless the item is the open map. In that case the action is deferred
     * behind a close-map confirmation and handed to DeferredRunnable.
     */
    private void confirmThenRun(BrowseItem browseItem, final Runnable runAction) {
        if (!isCurrentMap(browseItem)) {
            runAction.run();
            return;
        }

        Runnable closeMapAction = new DeferredRunnable(this, runAction);

        showCloseMapConfirmation(closeMapAction);
    }

    /**
     * Clears the current map before running the action, so the action no longer sees the item as
     * the open map.
     */
    void closeMapAndRun(Runnable resetRunnable) {
        clearCurrentMap();
        resetRunnable.run();
    }


    /**
     * Cancel, a back press or a tap outside closes the dialog without running anything.
     */
    private void showCloseMapConfirmation(Runnable closeMapRunnable) {
        new AlertDialog.Builder(getContext(), R.style.eaf_alert_dialog_theme)
                .setMessage(R.string.eaf_confirm_close_current_map_for_update)
                .setPositiveButton(R.string.eaf_ok, new RunnableClickListener2(closeMapRunnable))
                .setNegativeButton(R.string.eaf_cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Runs the action for a confirmed button press; unlike the confirmation dialog helpers, it
     * makes no dismiss call.
     */
    static void runOnConfirm(Runnable positiveAction, DialogInterface dialog, int which) {
        positiveAction.run();
    }

    /**
     * Also drops the reference to the map view controller.
     */
    private void clearCurrentMap() {
        setCurrentMap(null, null, null);

    }

    /**
     * Does nothing without an activity. When animateActivation is true, the stack is reset to the
     * browse screen through startWith; otherwise the screen is pushed with goTo, as
     * openItemPayload does for a browse view model built for an item. The first page is requested
     * once navigation is set up, and the splash marker is cleared.
     */
    protected void showBrowseScreen(BrowseViewModel browseViewModel, boolean animateActivation) {

        if(getCurrentActivity() == null) {
            Log.e(TAG, "showBrowseScreen: no current activity!");
            return;
        }

        ViewController viewController = createBrowseViewController2(browseViewModel);

        if (animateActivation) {
            mNavigationViewController.startWith(viewController);
        } else {
            mNavigationViewController.goTo(viewController);
        }

        browseViewModel.fetchNextPage();
        mSplashScreenViewController = null;
    }

    /**
     * The base version throws. Subclasses must build the browse view model for a portal, which may
     * be null for an offline anonymous account.
     */
    protected BrowseViewModel createBrowseViewModel2(Portal portal) {
        throw new RuntimeException("Override createBrowseViewModel()");
    }

    protected BrowseItemSortManager.Type getDefaultSortType() {
        return BrowseItemSortManager.Type.RELEVANCE;
    }

    protected BrowseItemSortManager.Order getDefaultSortOrder() {
        return BrowseItemSortManager.Order.ASCENDING;
    }

    protected BrowseItemCache createBrowseItemCache() {
        return new BrowseItemCache();
    }

    static void invokeWithCurrentActivity(Function1 function) {
        function.invoke(EsriAppContextProvider.getActivity());
    }

    /**
     * The base version throws. Subclasses must wrap the browse view model in a view controller.
     */
    protected ViewController createBrowseViewController2(ViewModel viewModel) {
        throw new RuntimeException("Override createBrowseViewController(DrawerViewModel drawerViewModel)");
    }



    /**
     * Links the helper to the view model and the sort manager, then applies the saved sort. With
     * nothing saved, the defaults RELEVANCE and ASCENDING apply. valueOf throws
     * IllegalArgumentException if a stored name matches no constant.
     */
    protected void restoreSortState(BrowseViewInteractionHelper interactionHelper, BrowseViewModel browseViewModel, BrowseItemSortManager sortManager) {
        interactionHelper.setBrowseViewModel(browseViewModel);
        interactionHelper.setSortManager(sortManager);

        String sortTypeString = getStringPreference(CURRENT_SORT_TYPE_KEY, getDefaultSortType().name());
        String sortOrderString = getStringPreference(CURRENT_SORT_ORDER_KEY, getDefaultSortOrder().name());

        sortManager.sortBy(BrowseItemSortManager.Type.valueOf(sortTypeString), BrowseItemSortManager.Order.valueOf(sortOrderString));
    }


    /**
     * Shares the item with the user's favorites group through a portal REST request. It returns
     * quietly when offline (after an alert) or when the user has no favorites group.
     * onFavoriteAdded runs only on success; a failure only prints a stack trace.
     */
    private void addToFavorites(final BrowseItem browseItem, final Portal portal) {
        if (!ConnectivityUtils.checkInternetAccessWithAlert(getCurrentActivity())) {
            return;
        }

        String favoritesGroupId = portal.getUser().getFavoritesGroupId();

        if (favoritesGroupId == null) {
            return;
        }

        // Builds a URL of the form <portal uri>/sharing/rest/content/items/<item
        // id>/share?f=json&groups=<group id>.
        StringBuilder srb = new StringBuilder();
        srb.append(portal.getUri());
        srb.append("/sharing/rest/content/items/");
        srb.append(browseItem.getItemId());
        srb.append("/share?f=json&groups=");
        srb.append(favoritesGroupId);
        String url = srb.toString();

        ListenableFuture<String> future = portal.postRequestAsync(url);
        FutureCallback<String> fc = new FutureCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onShareResponse(result);
            }

            public void onShareResponse(String result) {
                onFavoriteAdded(browseItem);
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        };
        FutureUtils.addCallback(future, fc);
    }

    protected void onFavoriteAdded(BrowseItem browseItem) {
    }

    /**
     * Mirrors addToFavorites with the unshare endpoint, and calls onFavoriteRemoved on success.
     */
    private void removeFromFavorites(final BrowseItem browseItem, final Portal portal) {
        if (!ConnectivityUtils.checkInternetAccessWithAlert(getCurrentActivity())) {
            return;
        }

        String favoritesGroupId = portal.getUser().getFavoritesGroupId();
        if (favoritesGroupId == null) {
            return;
        }

        StringBuilder srb = new StringBuilder();
        srb.append(portal.getUri());
        srb.append("/sharing/rest/content/items/");
        srb.append(browseItem.getItemId());
        srb.append("/unshare?f=json&groups=");
        srb.append(favoritesGroupId);
        String url = srb.toString();

        ListenableFuture<String> future = portal.postRequestAsync(url);
        FutureCallback<String> fc = new FutureCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onShareResponse(result);
            }

            public void onShareResponse(String result) {
                onFavoriteRemoved(browseItem);
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        };
        FutureUtils.addCallback(future, fc);
    }

    protected void onFavoriteRemoved(BrowseItem browseItem) {
    }


    /**
     * The dialog's content is a data-bound view listing the sort types from
     * mBrowseItemSortManager. The item listener keeps the dialog so that a selection can close it.
     */
    private void showSortDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.eaf_sort_by_title)
                .create();
        SortTypeListItemViewModel.ItemSelectedListener itemListener = createSortItemListener(alertDialog);
        SortTypeListViewModel sortTypeListViewModel = new SortTypeListViewModel(itemListener, mBrowseItemSortManager);

        alertDialog.setView(DataBindingUtils.createView(getContext(), null, sortTypeListViewModel));
        alertDialog.show();
    }

    /**
     * A DATE sort is applied DESCENDING; every other type is applied ASCENDING.
     */
    private SortTypeListItemViewModel.ItemSelectedListener createSortItemListener(final AlertDialog alertDialog) {

        return new SortTypeListItemViewModel.ItemSelectedListener() {
            @Override
            public void onItemSelected(BrowseItemSortManager.Type sortType) {
                alertDialog.dismiss();

                BrowseItemSortManager.Order sortOrder = BrowseItemSortManager.Order.ASCENDING;
                if (sortType == BrowseItemSortManager.Type.DATE) {
                    sortOrder = BrowseItemSortManager.Order.DESCENDING;
                }
                setSortOrder(sortType, sortOrder);
            }
        };
    }

    protected void openSettings() {

        showSettings();
    }

    /**
     * Opens the dialog around a fresh navigation controller and only then creates the settings
     * controller. Starting the settings view is posted through MarkupControllerRunnable to a
     * handler, so it runs after the current message rather than inline.
     */
    protected void showSettings() {
        NavigationViewController navigationViewController = createNavigationController();
        mSettingsDialog = createSettingsDialogBuilder(navigationViewController).show();
        mSettingsViewController = createSettingsViewController2(navigationViewController);

        MarkupControllerRunnable runnable = new MarkupControllerRunnable(this, navigationViewController);
        ThreadingUtils.createHandler().post(runnable);
    }

    /**
     * Starts the settings screen without animation. mSettingsViewController must already have been
     * created by showSettings.
     */
    void startSettingsView(NavigationViewController navigationViewController) {
        navigationViewController.startWith(new NavigationRequest.Builder(mSettingsViewController)
                .setAnimationResources(0, 0)
                .create());
    }

    /**
     * Settings get their own navigation stack and dependency container, sharing only the activity
     * provider with the main screens.
     */
    protected NavigationViewController createNavigationController() {
        NavigationViewController navigationController = new NavigationViewController();

        DependencyContainer dependencyContainer = new DependencyContainer.Builder()
                .setCurrentActivityProvider(mActivityProvider)
                .create();
        navigationController.setDependencyContainer(dependencyContainer);
        navigationController.setToolbarContainerViewResId(R.layout.profile_toolbar);
        navigationController.setShouldAddElevationToToolbarContainer(false);
        return navigationController;
    }

    /**
     * Full screen on phones and a fixed large style on tablets. Dismissal is reported through
     * DialogDismissListener.
     */
    protected ViewControllerDialog.Builder createSettingsDialogBuilder(NavigationViewController navigationViewController) {
        ViewControllerDialog.Builder builder = new ViewControllerDialog.Builder(navigationViewController)
                .setFullScreen(!UiUtils.isTablet(getContext()))
                .setHasCloseButton(true)
                .setStatusBarColor(StatusBarColors.getStatusBarColor())
                .setHasWindowLightStatusBar(true)
                .setCloseImageResource(R.drawable.eaf_close_black)
                .setDismissListener(new DialogDismissListener(this));
        if (UiUtils.isTablet(getContext())) {
            builder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
        }
        return builder;
    }

    /**
     * Forwards to the subclass hook onSettingsHidden.
     */
    void onSettingsDismissed(DialogInterface dialog) {
        onSettingsHidden();
    }

    protected void onSettingsHidden() {}

    protected SettingsViewController createSettingsViewController2(NavigationViewController navigationController) {
        throw new RuntimeException("Override createSettingsViewController()");
    }

    /**
     * Does nothing when the requested sort matches the current one. Otherwise it re-sorts, resets
     * the browse list, loads items again and saves both enum names for restoreSortState.
     * mBrowseItemSortManager and mBrowseViewModel must already be set.
     */
    protected void setSortOrder(@NonNull BrowseItemSortManager.Type browseType, @NonNull BrowseItemSortManager.Order sortOrder) {
        BrowseItemSortManager.Type currentSortType = mBrowseItemSortManager.getCurrentSortType();
        BrowseItemSortManager.Order currentSortOrder = mBrowseItemSortManager.getCurrentSortOrder();
        if (currentSortType != browseType || currentSortOrder != sortOrder) {
            mBrowseItemSortManager.sortBy(browseType, sortOrder);
            mBrowseViewModel.reset();
            mBrowseViewModel.updateBrowseItems();
            getSharedPreferences2().edit()
                    .putString(CURRENT_SORT_TYPE_KEY, browseType.name())
                    .putString(CURRENT_SORT_ORDER_KEY, sortOrder.name())
                    .apply();
        }
    }

    /**
     * Compares the item's map id with the current map id, ignoring case. Items without a map id
     * never match.
     */
    protected boolean isCurrentMap(BrowseItem browseItem) {
        String mapItemId = RuntimeExtensions.getMapItemId(browseItem);
        if (mapItemId == null) {
            return false;
        }

        return StringUtils.areEqualIgnoreCase(mapItemId, mCurrentMapIdSupplier.getCurrentMapId());
    }

    /**
     * Reloading means reopening the payload even though the item is the current map, which
     * openMapItem would not do.
     */
    protected void reloadMapIfCurrent(BrowseItem browseItem) {
        if (!isCurrentMap(browseItem)) {
            return;
        }
        openItemPayload(browseItem);
    }

    /**
     * Tapping the open map only brings its screen back instead of reopening it.
     */
    protected void openMapItem(BrowseItem browseItem) {
        if (isCurrentMap(browseItem)) {
            ensureMapVisible();
            return;
        }
        openItemPayload(browseItem);
    }

    /**
     * Closes settings first, then chooses by payload. A subclass browse view model is pushed as a
     * browse screen; a web map opens online; a mobile map package opens only when the item has no
     * download info; a local map area opens with its web map ids; and a downloadable item without
     * download info requests a download. Any other payload does nothing.
     */
    protected void openItemPayload(BrowseItem browseItem) {
        if (mSettingsDialog != null && mSettingsDialog.isVisible()) {
            mSettingsDialog.dismiss();
        }

        final Object payload = browseItem.getPayload();
        BrowseViewModel browseViewModel = createBrowseViewModelFor(browseItem);
        if (browseViewModel != null) {
            showBrowseScreen(browseViewModel, false);
        } else if (payload instanceof ArcGISMap) {
            ArcGISMap webMapPayload = (ArcGISMap) payload;
            WebMapSource itemSource = new WebMapSource(webMapPayload, browseItem.getItemId());
            showMapView(itemSource);
        } else if (payload instanceof MobileMapPackage) {
            // An item that still has download info is not opened.
            if(hasDownloadInfo(browseItem)) {
                return;
            }

            ItemSource itemSource = new MobilePackageSource( (MobileMapPackage) payload, browseItem.getItemId(),null, null);
            showMapView(itemSource);
        } else if(payload instanceof LocalMapAreaPayload) {
            LocalMapAreaPayload localMapAreaPayload = (LocalMapAreaPayload) payload;
            ItemSource itemSource = new MobilePackageSource(localMapAreaPayload.getMobileMapPackage(), browseItem.getItemId(), localMapAreaPayload.getWebmapItemId(), getParentWebmapId(browseItem.getItemId()));
            showMapView(itemSource);
        } else if(browseItem.isDownloadable() && browseItem.getDownloadInfo() == null) {
            onDownloadRequested(browseItem);
        }


    }

    /**
     * Empty hook; subclasses start the download here.
     */
    protected void onDownloadRequested(BrowseItem browseItem) {

    }

    /**
     * Hook. Returning a non-null view model makes openItemPayload show it instead of opening a
     * map.
     */
    protected BrowseViewModel createBrowseViewModelFor(BrowseItem browseItem) {
        return null;
    }

    protected boolean hasDownloadInfo(BrowseItem browseItem) {
        return browseItem.getDownloadInfo() != null;
    }

    protected BrowseViewInteractionHelper.BrowseItemClickListener createBrowseItemClickListener() {
        return new BrowseItemClickHandler();
    }

    /**
     * When the drawer layout is null, nothing happens.
     */
    protected void closeNavigationDrawer() {
        DrawerLayout drawerLayout = mNavigationDrawerViewController.getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Every view controller made here shares the main navigation dependency container.
     */
    protected ViewController createViewController(ViewModel viewModel) {
        ViewModelViewController viewController = new ViewModelViewController(viewModel);
        viewController.setDependencyContainer(getDependencyContainer());
        return viewController;
    }

    /**
     * Collects menu item view models for a browse toolbar. Each add method appends one item and
     * returns the builder so calls can be chained; getMenuItems returns the same list it fills.
     */
    @Deprecated
    public class BrowseMenuBuilder {
        private List<MenuItemViewModel> menuItems = new ArrayList<>();

        public BrowseMenuBuilder addSearchItem(final BrowseViewModelSupplier browseViewModelSupplier, boolean visible) {

            SearchViewModel searchViewModel = new SearchViewModel(R.layout.eaf_browse_search_view_model);
            searchViewModel.setCompact(true);
            searchViewModel.setQueryHintText(getContext().getString(R.string.eaf_search_map_hint));
            searchViewModel.addOnPropertyChangedCallback(createSearchCallback(searchViewModel, browseViewModelSupplier));

            SearchMenuItemViewModel searchItemViewModel = new SearchMenuItemViewModel(R.menu.eaf_browse_search_tool_menu, R.id
                    .eaf_browse_search_tool_menu_item, createFilterAction(), searchViewModel);
            searchItemViewModel.setVisible(visible);
            menuItems.add(searchItemViewModel);
            return this;
        }

        private Runnable createFilterAction() {
            return new Runnable() {
                @Override
                public void run() {
                    trackFilter();
                }
            };
        }

        /**
         * The filter action is reported to both analytics trackers.
         */
        private void trackFilter() {
            AnalyticsTracker.getInstance().trackToolUse("Filter for map in Browse");
            AnalyticsManager.track("Tool Use", "Filter for map in Browse");
        }

        public BrowseMenuBuilder addSortItem(boolean visible) {


            MenuItemViewModel sortMenuItem = new MenuItemViewModel(R.menu.eaf_browse_sort_menu, R.id.eaf_browse_sort_menu_item, new Runnable() {
                @Override
                public void run() {
                    trackSort();
                    showSortDialog();
                }
            });
            sortMenuItem.setVisible(visible);
            menuItems.add(sortMenuItem);
            return this;
        }

        /**
         * The sort action is reported to only one tracker.
         */
        private void trackSort() {
            AnalyticsTracker.getInstance().trackToolUse("Sort");
        }

        /**
         * The account menu item opens settings.
         */
        public BrowseMenuBuilder addAccountItem(boolean visible) {

            MenuItemViewModel sortMenuItem = new MenuItemViewModel(R.menu.eaf_account_menu, R.id.eaf_account_menu_item, new Runnable() {
                @Override
                public void run() {
                    openSettings();
                }
            });
            sortMenuItem.setVisible(visible);
            menuItems.add(sortMenuItem);
            return this;
        }

        public List<MenuItemViewModel> getMenuItems() {
            return menuItems;
        }

        /**
         * Query text changes go to whichever browse view model the supplier returns at that
         * moment. Nothing is forwarded while the supplier returns null, and other property changes
         * are ignored.
         */
        private Observable.OnPropertyChangedCallback createSearchCallback(final SearchViewModel searchViewModel, final BrowseViewModelSupplier browseViewModelSupplier) {
            return new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (browseViewModelSupplier.getBrowseViewModel() == null) {
                        return;
                    }
                    if (propertyId == BR.queryText) {
                        browseViewModelSupplier.getBrowseViewModel().onQueryTextChange(searchViewModel.getQueryText());
                    }
                }
            };
        }

    }

    /**
     * Dismisses the progress dialog before either outcome is handled. On success the account is
     * flagged as guest before the default handling, so the flag is already set when
     * onSignInSucceeded stores it.
     */
    class GuestSignInListener extends DefaultSignInListener {
        public GuestSignInListener(Runnable resume) {
            super(resume);
        }

        @Override
        public void onSignInFinished(@NonNull Account account) {
            dismissProgressDialog();

            account.setGuest(true);

            super.onSignInFinished(account);
        }

        @Override
        public void onSignInError(Account account, @NonNull Throwable error) {
            dismissProgressDialog();
            super.onSignInError(account, error);

        }
    }

    /**
     * Routes sign-in outcomes to onSignInSucceeded or onSignInFailed, together with the runnable
     * given at construction (null for the no-argument form).
     */
    class DefaultSignInListener implements SignInListener {
        private Runnable mCompletedRunnable;

        public DefaultSignInListener() {
            this(null);
        }

        public DefaultSignInListener(Runnable resume) {
            mCompletedRunnable = resume;
        }

        @Override
        public void onSignInFinished(@NonNull Account account) {
            onSignInSucceeded(account, mCompletedRunnable);
        }

        @Override
        public void onSignInError(Account account, @NonNull Throwable error) {
            Log.e(TAG, "onSignInError() called with: " + "account = [" + account + "], error = [" + error + "]");
            onSignInFailed(account, error, mCompletedRunnable);
        }
    }

    class NavigationCompletionListener implements NavigationListener {

        private NavigationCompletionListener() {
        }

        @Override
        public void onNavigationComplete(ViewController from, ViewController to, int stackSize) {
            onNavigationComplete2(from, to, stackSize);
        }
    }

    /**
     * Start screen actions. The two sign-in options go to the coordinator, start goes to guest
     * mode, and attaching or detaching toggles full screen keyed by this listener.
     */
    class SignInOptionsListener implements AuthenticationStartViewController.AuthenticationListener {

        private SignInOptionsListener() {
        }

        @Override
        public void onOAuthSelected() {
            mAuthenticationCoordinator.onSignInTypeSelected(SignInTypeViewController.SignInType.AGOL);
        }

        @Override
        public void onPortalSelected() {
            mAuthenticationCoordinator.onSignInTypeSelected(SignInTypeViewController.SignInType.PORTAL);
        }

        @Override
        public void onStartPressed() {
            onGuestSignIn(null, null);
        }

        @Override
        public void onStartViewAttached() {
            mWindowFullScreenManager.activateFor(this);
        }

        @Override
        public void onStartViewDetached() {
            mWindowFullScreenManager.deactivateFor(this);
        }
    }

    protected void onNavigationComplete2(ViewController from, ViewController to, int stackSize) {
    }

    protected Supplier<Boolean> createSearchVisibleSupplier(final ViewModel viewModel) {

        return new ModelValueSupplier(viewModel);
    }

    /**
     * Returns true only when the view model is a browse view model with an active search, which is
     * then reset. Otherwise it returns false and changes nothing.
     */
    static Boolean resetSearchIfActive(ViewModel viewModel) {
        if (viewModel instanceof BrowseViewModel) {
            BrowseViewModel browseViewModel = (BrowseViewModel) viewModel;
            if (browseViewModel.isSearchActive()) {
                browseViewModel.resetSearch();
                return true;
            }
        }
        return false;
    }

    /**
     * The main navigation controller's container, shared by the start view and by every view
     * controller built through createViewController.
     */
    protected DependencyContainer getDependencyContainer() {

        return mNavigationViewController.getDependencyContainer();
    }

    static void doNothing() {

    }

    protected abstract BrowseViewInteractionHelper createViewInteractionHelper(Portal portal);


    /**
     * The base version returns null. onSignInSucceeded stores the result in
     * mMapPackageDownloadPathCreator.
     */
    protected Function<BrowseItem, String> createPackageDownloadPathCreator() {
        return null;
    }

    protected String getCurrentAccountKey() {
        return CURRENT_ACCOUNT_KEY;
    }

    protected void onAuthenticationUseCaseChanged(@NonNull AuthenticationUseCase useCase) {}

    /**
     * Passed to the start view controller when the start screen is built.
     */
    protected boolean shouldForceSignIn() {
        return false;
    }

    protected boolean isSplashEnabled() {
        return true;
    }

    /**
     * Passed to the account manager when a saved account signs in again.
     */
    protected boolean isAccountSwitchAllowed() {
        return true;
    }

}
