/*
 * Caches portal users' full name and description by username, fetching missing ones through the
 * active account's portal. get answers at once from the cache, or with null when there is no
 * portal. Otherwise it loads a PortalUser and posts the outcome to the main thread. Only
 * successful loads are cached, so a failed user is fetched again on the next call. The map is
 * guarded by its own lock because the load callback writes to it.
 */
package com.esri.apps.authentication.account;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Portal users' details by username, fetched through the active account's portal.
 */
public class AccountDetailsCache {

    private static AccountDetailsCache sInstance;

    private final Map<String, AccountDetails> mDetails = new HashMap<>();

    public static synchronized AccountDetailsCache getInstance() {
        if ( sInstance == null ) {
            sInstance = new AccountDetailsCache();
        }
        return sInstance;
    }

    /**
     * The listener is called on the main thread, with null when the details can't be fetched.
     */
    public void get(String username, final LoadAccountDetailsListener listener) {
        AccountDetails cached;
        synchronized ( mDetails ) {
            cached = mDetails.get(username);
        }
        Account account = AccountManager.getInstance().getActiveAccount();
        Portal portal = account == null ? null : account.getPortal();
        // A cached entry is returned even without a portal. With neither, the listener is called
        // directly with null.
        if ( cached != null || portal == null ) {
            listener.onAccountDetailsLoaded(cached);
            return;
        }
        // Two calls for the same uncached username each start a load, and the later put replaces
        // the earlier entry.
        final PortalUser user = new PortalUser(portal, username);
        user.addDoneLoadingListener(() -> {
            AccountDetails details = null;
            if ( user.getLoadStatus() == LoadStatus.LOADED ) {
                // A description that isn't a string gives null.
                Object description = user.getUnknownJson().get("description");
                details = new AccountDetails(user.getFullName(), description instanceof String ? (String) description : null);
                synchronized ( mDetails ) {
                    mDetails.put(username, details);
                }
            }
            final AccountDetails result = details;
            // Posting puts the listener on the main thread whichever thread the load callback runs
            // on.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAccountDetailsLoaded(result));
        });
        user.loadAsync();
    }

    public static class AccountDetails {
        private final String mFullName;
        private final String mDescription;

        AccountDetails(String fullName, String description) {
            mFullName = fullName;
            mDescription = description;
        }

        public String getFullName() {
            return mFullName;
        }

        public String getDescription() {
            return mDescription;
        }
    }

    public interface LoadAccountDetailsListener {
        void onAccountDetailsLoaded(@Nullable AccountDetails accountDetails);
    }
}
