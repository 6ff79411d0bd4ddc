/*
 * Encrypts account secrets such as serialized credentials with AES-GCM under one app-wide key,
 * created on first use and stored as Base64 in private preferences. Each ciphertext is a fresh
 * 12-byte IV followed by the GCM output, encoded as unwrapped Base64, and decryption splits it the
 * same way. The credential helpers chain JSON with this encryption. The locator helper reads a
 * geocode URL from the active portal's info.
 */
package com.esri.apps.authentication.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AccountUtils {

    private static final String PREFERENCES_NAME = "eaf_account_key";
    private static final String KEY_SECRET = "secret";
    /**
     * GCM IV length in bytes; decryptString reads exactly this many bytes from the front.
     */
    private static final int IV_LENGTH = 12;

    private AccountUtils() {
    }

    /**
     * Encrypts with AES-GCM under a random key kept in the app's private preferences. Null stays
     * null.
     */
    @Nullable
    public static String encryptString(@Nullable String plain) {
        if ( plain == null ) {
            return null;
        }
        try {
            // A new random IV on each call, so encrypting the same text twice gives different
            // output.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // doFinal appends a 128-bit tag, which decryption checks.
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is IV then ciphertext with tag; e.g. a 5-byte UTF-8 string gives 12 + 5 +
            // 16 = 33 bytes before Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch ( Exception e ) {
            // Failures are rethrown unchecked, unlike decryptString, which returns null.
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * Reverses {@link #encryptString}. Null, empty or unreadable input gives null.
     */
    @Nullable
    public static String decryptString(@Nullable String encrypted) {
        if ( StringUtils.isEmpty(encrypted) ) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is the first IV_LENGTH bytes; the rest is ciphertext and tag.
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch ( Exception e ) {
            // Any failure, such as bad Base64, input that is too short, a different key or a
            // failed tag check, yields null.
            return null;
        }
    }

    /**
     * Synchronized so that two first calls can't each create and store a different key.
     */
    private static synchronized SecretKeySpec getKey() {
        SharedPreferences preferences = EsriAppContextProvider.getContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String secret = preferences.getString(KEY_SECRET, null);
        if ( secret == null ) {
            // 16 random bytes make an AES-128 key.
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            secret = Base64.encodeToString(key, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before anything is encrypted under
            // it.
            preferences.edit().putString(KEY_SECRET, secret).commit();
        }
        return new SecretKeySpec(Base64.decode(secret, Base64.NO_WRAP), "AES");
    }

    public static String serializeUserCredentials(Credential credential) {
        // Throws IllegalStateException if encryption fails.
        return encryptString(credential.toJson());
    }

    @Nullable
    public static Credential deserializeUserCredentials(@Nullable String serialized) {
        String json = decryptString(serialized);
        // Empty or undecryptable input gives null; otherwise the JSON goes to Credential.fromJson.
        return StringUtils.isEmpty(json) ? null : Credential.fromJson(json);
    }

    /**
     * The first geocode service the active account's portal lists, or null.
     */
    @Nullable
    public static LocatorTask getLocatorFromActiveAccount() {
        Account account = AccountManager.getInstance().getActiveAccount();
        Portal portal = account == null ? null : account.getPortal();
        // Null when there is no active account, no portal or no portal info.
        if ( portal == null || portal.getPortalInfo() == null ) {
            return null;
        }
        Object helperServices = portal.getPortalInfo().getUnknownJson().get("helperServices");
        Object geocode = helperServices instanceof Map ? ((Map<?, ?>) helperServices).get("geocode") : null;
        // helperServices.geocode must be a non-empty list whose first entry is a map with a string
        // url; any other shape gives null.
        if ( geocode instanceof List && !((List<?>) geocode).isEmpty() && ((List<?>) geocode).get(0) instanceof Map ) {
            Object url = ((Map<?, ?>) ((List<?>) geocode).get(0)).get("url");
            if ( url instanceof String ) {
                return new LocatorTask((String) url);
            }
        }
        return null;
    }
}
