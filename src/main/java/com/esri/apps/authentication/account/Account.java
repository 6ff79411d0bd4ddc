package com.esri.apps.authentication.account;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.esri.apps.authentication.R;
import com.esri.apps.commoncomponents.datastructures.RecentList;
import com.esri.apps.commonruntime.portal.PortalInfoExtensionsKt;
import com.esri.apps.commonruntime.portal.PortalUserExtensionsKt;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.GeocoderService;
import com.esri.apps.legacy.cache.SimpleCacheLoadCallback;
import com.esri.apps.legacy.cache.ThumbnailCache;
import com.esri.apps.legacy.utils.ObjectUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalUser;
import com.esri.arcgisruntime.security.Credential;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    // Log tag
    private static final String TAG = Account.class.getSimpleName();

    /**
     * Key for getting the stored {@link Credential} from the JSON representation of an
     * {@link Account}.
     */
    private static final String KEY_CREDENTIALS = "key_credentials";

    /**
     * A unique identifier for an Account, despite whether or not the user is signed in with an
     * account or as a guest.
     */
    public static final String KEY_ID = "key_id";

    /**
     * Key for getting the URL for the portal the account is signed into.
     */
    private static final String KEY_PORTAL_URL = "key_portal_url";

    /**
     * Key for getting the URL for the {@link Portal}'s sharing API URL.
     */
    private static final String KEY_SHARING_URL = "key_sharing_url";

    /**
     * Key for getting the username from the JSON representation of an {@link Account}.
     */
    private static final String KEY_USERNAME = "key_username";

    /**
     * Key for getting the {@link Account}'s full name from the JSON representation of an
     * {@link Account}.
     */
    private static final String KEY_FULLNAME = "key_fullname";

    /**
     * Key for getting the user's thumbnail name from JSON.
     */
    private static final String KEY_THUMBNAIL_NAME = "key_thumbnail_name";

    /**
     * Key for getting the organization ID from the JSON representation of an {@link Account}.
     */
    private static final String KEY_ORG_ID = "key_org_id";

    /**
     * Key for getting the organization name from the JSON representation of an {@link Account}.
     */
    private static final String KEY_ORG_NAME = "key_org_name";

    /**
     * Key for getting the recent searches from the JSON representation of an {@link Account}.
     */
    private static final String KEY_RECENT_SEARCHES = "key_recent_searches";

    /**
     * Key for getting the recent maps from the JSON representation of an {@link Account}.
     */
    private static final String KEY_RECENT_MAPS = "key_recent_maps";

    /**
     * Key for getting the portal hostname from the JSON representation of an {@link Account}.
     */
    public static final String KEY_PORTAL_HOSTNAME = "key_portal_hostname";

    /**
     * Key for getting the onPremisePortal setting from JSON.
     */
    public static final String KEY_IS_ON_PREMISE_PORTAL = "key_is_on_premise_portal";

    /**
     * Bool that determines whether the user is considered a guest or not.
     */
    public static final String KEY_GUEST = "KEY_GUEST";

    /**
     * Maximum number of recent searches to save.
     */
    public static final int MAX_RECENT_SEARCHES = 25;

    /**
     * Maximum number of recent maps to save.
     */
    public static final int MAX_RECENT_MAPS = 13;

    /**
     * Key used to persist the generic values map.
     */
    public static final String KEY_SAVED_VALUES = "KEY_SAVED_VALUES";

    /**
     * Key used to persist the map extents.
     */
    public static final String KEY_SAVED_MAP_EXTENTS = "KEY_SAVED_MAP_EXTENTS";

    /**
     * Key used to persist the encrypted credential cache json
     */
    public static final String KEY_CREDENTIAL_CACHE = "key_credential_cache";

    /**
     * URL of the account cloudPortal instance.
     */
    private String mPortalUrl;

    /**
     * Sharing URL for the {@link Portal}.
     */
    private String mPortalSharingUrl;

    /**
     * The account's {@link Credential}.
     */
    @Nullable
    private Credential mCredential;

    /** Object representing the user's portal */
    private Portal mPortal;

    /**
     * The cached credential json from the credential cache for this user
     */
    @Nullable
    private String mCredentialCacheJson;

    /**
     * Stays null until generated or read from JSON. The initialize method only fills it when it is
     * empty, so an id restored from JSON or set earlier survives re-initialisation.
     */
    private String mId = null;

    /**
     * The account's organization ID. Could be null.
     */
    private String mOrganizationId;

    /** User's organization name */
    private String mOrganizationName;

    /** True if the Account has been initialized with a portal */
    private boolean mInitialized;

    /** Error thrown while loading the portal */
    private Throwable mPortalLoadError;

    /** Username associated with the account */
    private String mUsername;

    /** Full name associated with the account */
    private String mFullname;

    /** Filename of the user's thumbnail on the server */
    private String mThumbnailName;

    /** True if the user is a guest */
    private boolean mGuest;

    /** True if the Portal to which this user is signed in is an on-premise portal */
    private boolean mIsOnPremisePortal;

    /** The hostname of the cloudPortal. */
    private String mPortalHostname;

    /** Persistent list of recent searches */
    private RecentList mRecentSearches;

    /** Persistent list of recent maps */
    private RecentList mRecentMaps;

    /** GeocoderService associated with this account */
    private GeocoderService mGeocoderService;

    /** Generic values saved with the account */
    private ArrayMap<String, String> mValuesMap;

    /** Generic extents saved with the account */
    private ArrayMap<String, String> mExtentMap;

    /**
     * Creates a new account based on another account.
     *
     * @param src The account to use as a template
     * @param portal The portal for the new account
     * @return The new account
     */
    public static Account createAnonymousAccount(Account src, Portal portal) {
        // The result is always marked as a guest, and the source account may be null.
        return new Account(src, portal);
    }

    /**
     * Private constructor for guest accounts.
     */
     private Account(Account src, Portal portal) {
        // The guest flag and the portal must be set before generateId runs. That method branches
        // on isGuest, so the guest branch is taken here.
        mGuest = true;
        mPortal = portal;
        mPortalUrl = portal == null ? null : portal.getUri();
        mGeocoderService = GeocoderService.newInstance(portal);

        // Generate anonymous ID
        mId = generateId();

        // Runs after the id is generated, and fresh empty lists and maps are created first. The
        // assignments below then overwrite some of them with the source's objects.
        initDefaults();

        // Only recent maps, recent searches and saved extents carry over. Saved values,
        // credential, username and organisation fields start empty.
        if ( src != null ) {
            // These are the same list and map objects as in the source account, not copies. An
            // update made through either account is seen by both.
            mRecentMaps = src.mRecentMaps;
            mRecentSearches = src.mRecentSearches;
            mExtentMap = src.mExtentMap;
        }
    }

    /**
     * Creates a new Account associated with the Portal data. {@code portal} must be loaded.
     *
     * @param portal The portal containing all the information that we need to create the Account
     */
    public Account(@NonNull Portal portal) {
        // Defaults are created first, so the lists and maps exist even though initialize only
        // replaces them when the portal has no user.
        initDefaults();
        this.initialize(portal);
    }

    /**
     * Creates a new Account from a JSON object. Throws a JSONException if there's an error.
     */
    public Account(@NonNull String jsonObjectString) throws JSONException {
        // Every key read with getString is required, and a missing one throws JSONException. Only
        // the guest flag, credential cache, saved values, extents and credential may be absent.
        JSONObject json = new JSONObject(jsonObjectString);
        mPortalUrl = json.getString(KEY_PORTAL_URL);
        mPortalSharingUrl = json.getString(KEY_SHARING_URL);
        mUsername = json.getString(KEY_USERNAME);
        mFullname =  json.getString(KEY_FULLNAME);
        mThumbnailName = json.getString(KEY_THUMBNAIL_NAME);
        mOrganizationId = json.getString(KEY_ORG_ID);
        mOrganizationName = json.getString(KEY_ORG_NAME);
        mRecentSearches = new RecentList(MAX_RECENT_SEARCHES,
                json.getString(KEY_RECENT_SEARCHES));
        mRecentMaps = new RecentList(MAX_RECENT_MAPS, json.getString(KEY_RECENT_MAPS));
        // Payloads without the guest key load as signed-in accounts (false).
        mGuest = json.optBoolean(KEY_GUEST, false);
        mIsOnPremisePortal = json.getBoolean(KEY_IS_ON_PREMISE_PORTAL);
        mPortalHostname = json.getString(KEY_PORTAL_HOSTNAME);
        // A missing cache key passes null rather than an empty string to decryption.
        mCredentialCacheJson = AccountUtils.decryptString(json.optString(KEY_CREDENTIAL_CACHE, null));
        mId = json.getString(KEY_ID);

        // Load generic saved values map
        mValuesMap = new ArrayMap<>();
        // optString yields an empty string when the key is missing, so the empty check below skips
        // parsing. The map then stays empty.
        String valuesString = json.optString(KEY_SAVED_VALUES);
        if ( StringUtils.isNotEmpty(valuesString) ) {
            JSONObject valuesJson = new JSONObject(valuesString);
            Iterator<String> iter = valuesJson.keys();
            while ( iter.hasNext() ) {
                String key = iter.next();
                // Values are stored as a nested JSON object encoded as a string, which is the same
                // shape toJSON writes, so each entry is read back as a string.
                mValuesMap.put(key, valuesJson.getString(key));
            }
        }

        // Load map extents
        mExtentMap = new ArrayMap<>();
        // When the key is missing or empty, the empty map created above is kept. Otherwise it is
        // replaced by the Gson-parsed map.
        String extentString = json.optString(KEY_SAVED_MAP_EXTENTS);
        if ( StringUtils.isNotEmpty(extentString) ) {
            Gson gson = new Gson();
            mExtentMap = gson.fromJson(extentString, new TypeToken<ArrayMap<String, String>>(){}.getType());
        }

        // Reconstruct the credential object from JSON
        mCredential = AccountUtils.deserializeUserCredentials(json.optString(KEY_CREDENTIALS));
     }

    private void initDefaults() {
        mRecentSearches = new RecentList(MAX_RECENT_SEARCHES);
        mRecentMaps = new RecentList(MAX_RECENT_MAPS);
        mValuesMap = new ArrayMap<>();
        mExtentMap = new ArrayMap<>();
    }

    /**
     * Replaces any earlier value for the same key. Values persist only when toJSON is called.
     */
    public void saveValue(String key, String value) {
        mValuesMap.put(key, value);
    }

    public String getValue(String key, String def) {
        String value = mValuesMap.get(key);
        // A key that is missing, or stored with a null value, both yield the default.
        return value == null ? def : value;
    }

    /**
     * Gets the saved extent for the given id.
     *
     * @param id The id of the map
     * @return The saved viewpoint associated with the id or null if one doesn't exist
     */
    @Nullable
    public Viewpoint getExtent(String id) {
        String json = mExtentMap.get(id);
        return json != null ? Viewpoint.fromJson(json) : null;
    }

    /**
     * Saves the given extent for the given id.
     *
     * @param id The id of the map
     * @param extent The map extent
     */
    public void saveExtent(@NonNull String id, @NonNull Viewpoint extent) {
        // The extent is kept only if this id already appears in the recent maps list. Add the map
        // to recent maps before saving its extent, or the trim below drops the new entry straight
        // away.
        mExtentMap.put(id, extent.toJson());
        trimExtentMap();
    }

    /**
     * Removes entries in the Extent Map for maps that are no longer in the Recent Maps list
     */
    private void trimExtentMap() {
        // Removal goes through the iterator so the key set is not changed while it is being
        // walked.
        Iterator<String> iter = mExtentMap.keySet().iterator();
        while ( iter.hasNext() ) {
            String id = iter.next();
            if ( !existsInRecentMaps(id) ) {
                iter.remove();
            }
        }
    }

    /**
     * Determines if a given map id exists in the Recent Maps list
     *
     * @param id The id of the map
     * @return True if the id exists in Recent Maps, otherwise false
     */
    private boolean existsInRecentMaps(String id) {
        for ( String json : mRecentMaps.getRecentItems() ) {
            // Matching is plain text containment on each stored recent-map JSON string. An id
            // counts as present if it appears anywhere in that text, not only as a whole field
            // value.
            if ( json != null && json.contains(id) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a JSON string representing this object.
     */
    public String toJSON() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_PORTAL_URL, mPortalUrl);
        map.put(KEY_SHARING_URL, mPortalSharingUrl);
        map.put(KEY_USERNAME, mUsername);
        map.put(KEY_FULLNAME, mFullname);
        map.put(KEY_THUMBNAIL_NAME, mThumbnailName);
        map.put(KEY_ORG_ID, mOrganizationId);
        map.put(KEY_ORG_NAME, mOrganizationName);

        // The credential key is written only when a credential exists. The JSON constructor reads
        // it with optString, so its absence is tolerated.
        if ( mCredential != null ) {
            map.put(KEY_CREDENTIALS, AccountUtils.serializeUserCredentials(mCredential));
        }
        map.put(KEY_RECENT_SEARCHES, mRecentSearches.toJSON());
        map.put(KEY_RECENT_MAPS, mRecentMaps.toJSON());
        map.put(KEY_GUEST, mGuest);

        // The cache is encrypted only when writing, and decrypted in the JSON constructor.
        if ( mCredentialCacheJson != null ) {
            map.put(KEY_CREDENTIAL_CACHE, AccountUtils.encryptString(mCredentialCacheJson));
        }
        map.put(KEY_IS_ON_PREMISE_PORTAL, mIsOnPremisePortal);
        map.put(KEY_PORTAL_HOSTNAME, mPortalHostname);

        // Generic values map
        JSONObject valuesJson = new JSONObject(mValuesMap);
        // Saved values are written as a string holding a JSON object, not as a nested object. The
        // JSON constructor parses that string again.
        map.put(KEY_SAVED_VALUES, valuesJson.toString());

        // Map extents
        Gson gson = new Gson();
        Type extentMapType = new TypeToken<ArrayMap<String, Viewpoint>>(){}.getType();
        map.put(KEY_SAVED_MAP_EXTENTS, gson.toJson(mExtentMap, extentMapType));
        // The id must be written because the JSON constructor reads it with getString and would
        // fail without it.
        map.put(KEY_ID, mId);

        JSONObject toConvert = new JSONObject(map);
        return toConvert.toString();
    }

    /**
     * Initialize this account from a loaded portal.
     */
    public void initialize(@NonNull Portal portal) {
        // A null portal is rejected here before any field changes.
        ObjectUtils.checkArgument(portal != null, "Portal argument must not be null");
        // Throws unless the portal is LOADED, and again nothing is changed on failure. The user
        // and portal info read below depend on a completed load.
        ObjectUtils.requireState(portal.getLoadStatus() == LoadStatus.LOADED,
                "Cannot create Account from uninitialized portal");

        // Set the portal as being initialized
        mInitialized = true;

        // Use the portal as the source for the account values
        mPortal = portal;
        mPortalUrl = mPortal.getUri();
        mPortalSharingUrl = mPortal.getSharingUrl();
        mCredential = mPortal.getCredential();
        PortalUser portalUser = portal.getUser();
        PortalInfo portalInfo = portal.getPortalInfo();

        if ( portalUser != null ) {
            // Starts filling the thumbnail cache early without waiting for the result, so a later
            // loadThumbnail can be served from the cache.
            ThumbnailCache.getInstance().load(portalUser, null);
            mUsername = portalUser.getUsername();
            mFullname = portalUser.getFullName();
            mThumbnailName = portalUser.getThumbnailFileName();
        } else {
            // No signed-in user: reset to defaults and treat as a guest.
            initDefaults();
            mGuest = true;
        }
        mGeocoderService = GeocoderService.newInstance(portal);
        mOrganizationId = portalInfo.getOrganizationId();
        mOrganizationName = portalInfo.getOrganizationName();
        mIsOnPremisePortal = portalInfo.isPortal();
        mPortalHostname = PortalInfoExtensionsKt.getPortalHostname(portalInfo);

        // Generate an ID
        if ( StringUtils.isEmpty(mId) ) {
            mId = generateId();
        }
    }

    /**
     * Gets whether this account is initialized. If false, some Account methods and properties
     * may not function properly.
     *
     * @return The initialized state of the Account
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Gets the portal associated with the account.
     *
     * @return an API Portal object.
     */
    public Portal getPortal() {
        return mPortal;
    }

    /**
     * Gets the portal user associated with the account.
     *
     * @return The PortalUser object for the Account or null if not initialized
     */
    public PortalUser getPortalUser() {
        return mPortal == null ? null : mPortal.getUser();
    }

    /**
     * Gets the username.
     *
     * @return the public login.
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Gets the full name.
     *
     * @return the full name of the user.
     */
    public String getFullname() {
        return mFullname;
    }

    /**
     * Gets the organization ID.
     *
     * @return The ID for the Organization the Account belongs to.
     */
    @Nullable
    public String getOrganizationId() {
        return mOrganizationId;
    }

    /**
     * Gets the organization name.
     *
     * @return The name of the Organization the account belongs to.
     */
    @Nullable
    public String getOrganizationName() {
        return mOrganizationName;
    }

    /**
     * Gets the account's portal URL.
     *
     * @return The URL of the account cloudPortal instance
     */
    @NonNull
    public String getPortalUrl() {
        return mPortalUrl;
    }

    /**
     * Gets the account's Portal's sharing URL.
     *
     * @return The sharing URL for the account's Portal, or null if not initialized
     */
    public String getPortalSharingUrl() {
        return mPortalSharingUrl;
    }

    /**
     * Gets recent searches list.
     */
    public RecentList getRecentSearches() {
        return mRecentSearches;
    }

    /**
     * Gets the recently loaded maps.
     */
    public RecentList getMapsRecentsList() {
        return mRecentMaps;
    }

    /**
     * Gets the account's credential.
     */
    @Nullable
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Gets this Account's GeocoderService
     */
    public GeocoderService getGeocoderService() {
        return mGeocoderService;
    }

    /**
     * Gets the error thrown during the portal load.
     */
    public Throwable getPortalLoadError() {
        return mPortalLoadError;
    }

    /**
     * Sets the portal load error for this account, if any.
     */
    public void setPortalLoadError(Throwable portalLoadError) {
        mPortalLoadError = portalLoadError;
    }

    /**
     * Returns whether this account is a guest (non-logged in) account.
     */
    public boolean isGuest() {
        return mGuest;
    }

    /**
     * Sets whether this account is a guest account.
     * @param guest boolean
     */
    public void setGuest(boolean guest) {
        mGuest = guest;
    }

    /**
     * Returns the unique identifier associated with the account.
     */
    public String getId() {
        return mId;
    }

    /**
     * Returns the JSON for the credential cache for this user or null if it doesn't exist yet.
     */
    @Nullable
    public String getCredentialCacheJson() {
        return mCredentialCacheJson;
    }

    /**
     * Sets the JSON credential cache for this user.
     */
    public void setCredentialCacheJson(String json) {
        mCredentialCacheJson = json;
    }

    /**
     * Loads the user's thumbnail image.
     *
     * @param callback Callback to monitor the loading of the thumbnail
     */
    public void loadThumbnail(FutureCallback<Bitmap> callback) {
        // Does nothing and never calls the callback when there is no portal or no signed-in user,
        // as with a guest or a JSON-restored account.
        PortalUser user = mPortal == null ? null : mPortal.getUser();
        if ( user != null ) {
            ThumbnailCache.getInstance().load(user, SimpleCacheLoadCallback.create(callback));
        }
    }

    /**
     * Generates a unique identifier for this account. If signed-in, the unique identifier is
     * the portal user's unique identifier. Otherwise, the identifier is simply
     * {@link R.string#eaf_guest_username}.
     *
     * @return The unique identifier for the account.
     */
    private String generateId() {
        // This empty string is returned when the account is not a guest and the portal has no
        // user.
        String id = "";

        if ( isGuest() ) {
            Context ctx = EsriAppContextProvider.getContext();
            // Every guest gets this same resource string as its id, so guest accounts cannot be
            // told apart by id.
            id = ctx.getString(R.string.eaf_guest_username);
        } else {
            PortalUser portalUser = getPortalUser();
            if ( portalUser != null ) {
                // The signed-in id comes from the portal user, so the portal must be set before
                // this runs.
                id = PortalUserExtensionsKt.getUniqueIdentifier(portalUser);
            }
        }

        return id;
    }
}
