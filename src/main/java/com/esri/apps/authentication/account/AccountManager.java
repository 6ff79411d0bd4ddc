/*
 * Holds known accounts in memory by id, in insertion order, plus the active account, and stores
 * each account's JSON under its id in private preferences. Memory and storage change separately:
 * add, set and remove touch memory, while save and delete touch preferences. loadSavedAccounts
 * fills memory from storage without replacing loaded accounts. signIn restores a saved account's
 * credentials, loads its portal, checks the user and registers the account once it is initialized.
 * Memory-side methods synchronize on the singleton, and preference writes use apply.
 */
package com.esri.apps.authentication.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.authentication.signin.SignInListener;
import com.esri.apps.authentication.signin.exceptions.InvalidPortalUserException;
import com.esri.apps.commonruntime.portal.PortalUserExtensionsKt;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.function.Consumer;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationManager;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the known accounts, stored as their JSON in private preferences, and the active account.
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    private static final String PREFERENCES_NAME = "eaf_accounts";

    private static AccountManager sInstance;

    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key keeps its place.
     */
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();

    private Account mActiveAccount;

    public static synchronized AccountManager getInstance() {
        if ( sInstance == null ) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * The key an account is stored under: its id.
     */
    public static String getAccountKey(@Nullable Account account) {
        return account == null ? null : account.getId();
    }

    private SharedPreferences getPreferences() {
        return EsriAppContextProvider.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized Account getActiveAccount() {
        return mActiveAccount;
    }

    public synchronized void setActiveAccount(@Nullable Account account) {
        // A non-null account is registered first. An account with an empty id is not stored but
        // still becomes active.
        if ( account != null ) {
            addAccount(account);
        }
        mActiveAccount = account;
    }

    public synchronized void addAccount(@NonNull Account account) {
        String key = getAccountKey(account);
        // A null or empty id is dropped silently, and an account with the same id replaces the
        // stored one.
        if ( !StringUtils.isEmpty(key) ) {
            mAccounts.put(key, account);
        }
    }

    @Nullable
    public synchronized Account getAccount(String key) {
        return mAccounts.get(key);
    }

    /**
     * Removes the account from memory only; {@link #deleteAccount} removes the stored copy.
     */
    public synchronized void removeAccount(@NonNull Account account) {
        mAccounts.remove(getAccountKey(account));
        // Compared by identity, so a different instance with the same id stays active.
        if ( mActiveAccount == account ) {
            mActiveAccount = null;
        }
    }

    public void deleteAccount(@NonNull Account account) {
        // Only the stored JSON is removed; the in-memory map and active account are unchanged.
        getPreferences().edit().remove(getAccountKey(account)).apply();
    }

    public void saveAccount(@NonNull Account account) {
        String key = getAccountKey(account);
        // Unlike addAccount, an empty id is an error here.
        if ( StringUtils.isEmpty(key) ) {
            throw new IllegalArgumentException("Account has no id");
        }
        getPreferences().edit().putString(key, account.toJSON()).apply();
    }

    /**
     * Reads every stored account. Accounts already in memory are kept, so a signed-in account keeps
     * its portal.
     */
    public synchronized void loadSavedAccounts() {
        for ( Map.Entry<String, ?> entry : getPreferences().getAll().entrySet() ) {
            // Non-string values can't be account JSON and are skipped.
            if ( mAccounts.containsKey(entry.getKey()) || !(entry.getValue() instanceof String) ) {
                continue;
            }
            try {
                mAccounts.put(entry.getKey(), new Account((String) entry.getValue()));
            } catch ( JSONException e ) {
                // An unreadable entry is logged and skipped, and the rest still load.
                Log.e(TAG, "Unreadable saved account " + entry.getKey(), e);
            }
        }
    }

    /**
     * Hands the active account to the editor, then saves it. Nothing happens without an active
     * account.
     */
    public void editAndSaveActiveAccount(@NonNull Consumer<Account> editor) {
        // The account is read under the lock, then the editor and save run unlocked on that same
        // instance.
        Account account = getActiveAccount();
        if ( account == null ) {
            return;
        }
        editor.accept(account);
        try {
            saveAccount(account);
        } catch ( Exception e ) {
            Log.e(TAG, "editAndSaveActiveAccount: ", e);
        }
    }

    /**
     * Signs a saved account in again: its credential cache is restored and its portal loaded with
     * its stored credential. Unless switching is allowed, the portal must sign in the same user.
     */
    public void signIn(Activity activity, @NonNull Account account, @NonNull SignInListener listener,
                       boolean accountSwitchAllowed) {
        // The saved credential cache is restored before the portal is created and loaded.
        if ( account.getCredentialCacheJson() != null ) {
            AuthenticationManager.CredentialCache.restoreFromJson(account.getCredentialCacheJson());
        }
        // For a guest account the portal is created with login not required.
        final Portal portal = new Portal(account.getPortalUrl(), !account.isGuest());
        if ( account.getCredential() != null ) {
            portal.setCredential(account.getCredential());
        }
        // Every outcome is reported on the activity's UI thread.
        portal.addDoneLoadingListener(() -> activity.runOnUiThread(() -> {
            // On a failed load the error is kept on the account and reported. An
            // IllegalStateException is reported if the portal gives no error.
            if ( portal.getLoadStatus() != LoadStatus.LOADED ) {
                account.setPortalLoadError(portal.getLoadError());
                listener.onSignInError(account, portal.getLoadError() != null ? portal.getLoadError()
                        : new IllegalStateException("Portal failed to load"));
                return;
            }
            // The check is skipped when switching is allowed or the portal has no user; otherwise
            // the user's unique identifier must equal the account id.
            if ( !accountSwitchAllowed && portal.getUser() != null
                    && !PortalUserExtensionsKt.getUniqueIdentifier(portal.getUser()).equals(account.getId()) ) {
                listener.onSignInError(account, new InvalidPortalUserException());
                return;
            }
            try {
                // If initialization throws, the error is reported and the account is not
                // registered.
                account.initialize(portal);
            } catch ( RuntimeException e ) {
                listener.onSignInError(account, e);
                return;
            }
            // The account is registered but not made active here.
            addAccount(account);
            listener.onSignInFinished(account);
        }));
        portal.loadAsync();
    }
}
