package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.security.KeyStore;
import java.util.EventObject;
import java.util.Map;

/**
 * Used to manage credentials in the current app. You can have an authentication challenge handler, cache credentials,
 * configure OAuth, or specify self-signed certificates.
 */
public final class AuthenticationManager {

	/**
	 * Creates a new instance of an AuthenticationManager. Private.
	 */
	private AuthenticationManager() {
	}

	/**
	 * Sets the default authentication challenge handler for the application.
	 * 
	 * @param challengeHandler the AuthenticationChallengeHandler to use when authentication is necessary
	 */
	public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler challengeHandler) {
		// Static, process-wide setting held by AuthenticationManagerImpl; it replaces any handler
		// set earlier.
		AuthenticationManagerImpl.setAuthenticationChallengeHandler(challengeHandler);
	}

	/**
	 * Returns the default {@link AuthenticationChallengeHandler} for the application.
	 * 
	 * @return the authentication challenge handler for the application
	 */
	public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
		return AuthenticationManagerImpl.getAuthenticationChallengeHandler();
	}

	/**
	 * Adds the specified OAuth configuration.
	 * 
	 * @param configuration OAuth configuration to add; must not be <code>null</code>
	 */
	public static void addOAuthConfiguration(OAuthConfiguration configuration) {
		// A null configuration is rejected here, before the impl is touched; the error names
		// "oAuthConfiguration".
		Preconditions.checkNotNull(configuration, "oAuthConfiguration");

		AuthenticationManagerImpl.addOAuthConfiguration(configuration);
	}

	/**
	 * Removes the OAuth configuration for the specified portal URL if found.
	 * 
	 * @param portalUrl URL of the portal to remove the OAuth configuration for
	 * @return true if an OAuth configuration was removed; false otherwise
	 */
	public static boolean removeOAuthConfiguration(String portalUrl) {
		// Unlike addOAuthConfiguration, there is no null check here; the URL is passed to the impl
		// as given.
		return AuthenticationManagerImpl.removeOAuthConfiguration(portalUrl);
	}

	/**
	 * Returns the OAuth configuration for the specified portal URL.
	 * 
	 * @param portalUrl URL of the portal to find the OAuth configuration for
	 * @return OAuth configuration for the specified portal URL
	 */
	public static OAuthConfiguration getOAuthConfiguration(String portalUrl) {
		// Configurations hold their portal URL trimmed and normalized (see OAuthConfiguration),
		// which is the form stored for this lookup.
		return AuthenticationManagerImpl.getOAuthConfiguration(portalUrl);
	}

	/**
	 * Removes all OAuth configurations.
	 */
	public static void clearOAuthConfigurations() {
		AuthenticationManagerImpl.clearOAuthConfigurations();
	}

	/**
	 * Returns the current listener used to prompt the user whenever an untrusted self-signed certificate is found.
	 * 
	 * @return the listener used to prompt the user whenever an untrusted self-signed certificate is found
	 */
	public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
		return AuthenticationManagerImpl.getSelfSignedCertificateListener();
	}

	/**
	 * Sets the listener used to prompt the user whenever an untrusted self-signed certificate is found.
	 * 
	 * @param selfSignedCertificateListener the listener that is called upon encountering self-signed certificates
	 */
	public static void setSelfSignedCertificateListener(SelfSignedCertificateListener selfSignedCertificateListener) {
		AuthenticationManagerImpl.setSelfSignedCertificateListener(selfSignedCertificateListener);
	}

	/**
	 * Returns true if all certificate signers are trusted; false otherwise.
	 * 
	 * @return true if all certificate signers are trusted; false otherwise
	 */
	public static boolean isTrustAllSigners() {
		// Reads back the same process-wide flag written by setTrustAllSigners.
		return AuthenticationManagerImpl.isTrustAllSigners();
	}

	/**
	 * Specifies whether to trust all certificate signers.
	 * 
	 * @param trust if true, specifies to trust all certificate signers
	 */
	public static void setTrustAllSigners(boolean trust) {
		// Process-wide flag; it stays in effect for all callers until set again.
		AuthenticationManagerImpl.setTrustAllSigners(trust);
	}

	/**
	 * Clears the list of the user's manually-trusted certificates.
	 */
	public static void clearTrustedCertificates() {
		// Affects only manually trusted certificates. Key stores given to setKeyStores are cleared
		// separately by clearKeyStores.
		AuthenticationManagerImpl.clearTrustedCertificates();
	}

	/**
	 * Sets the KeyStore and password to use for client certificate authentication and the KeyStore to use to validate
	 * server certificates.
	 * 
	 * @param keyStore keystore containing client side keys and corresponding certificates
	 * @param password password for client key pairs
	 * @param trustStore keystore containing trusted certificates
	 */

	@Deprecated
	public static void setKeyStores(KeyStore keyStore, String password, KeyStore trustStore) {
		// The key stores and password are handed to the impl as given; clearKeyStores removes them
		// again.
		AuthenticationManagerImpl.setKeyStores(keyStore, password, trustStore);

	}

	/**
	 * Clears any globally set client or server key stores.
	 *
	 * @see AuthenticationManager#setKeyStores(KeyStore, String, KeyStore)
	 */
	@Deprecated
	public static void clearKeyStores() {
		AuthenticationManagerImpl.clearKeyStores();
	}

	/**
	 * Manages credentials. Contains methods for working with credentials, such as serializing and deserializing them
	 * and removing them from the cache. 
	 */
	public static final class CredentialCache {

		/**
		 * Serializes the contents of the credential cache into a JSON string.
		 * 
		 * @return JSON string representing the credential cache
		 */
		public static String toJson() {
			// Every CredentialCache method goes through the single instance from getInstance, so
			// all callers share one cache.
			return CredentialCacheImpl.getInstance().toJson();
		}

		/**
		 * Loads credentials into the CredentialCache that were previously serialized using the <code>toJson</code>
		 * method.
		 * 
		 * @param json credential cache entries in JSON format
		 */
		public static void restoreFromJson(String json) {
			// Expects JSON in the form produced by toJson.
			CredentialCacheImpl.getInstance().restoreFromJson(json);
		}

		/**
		 * Removes all entries from the cache.
		 */
		public static void clear() {
			CredentialCacheImpl.getInstance().clear();
		}

		/**
		 * Removes the provided Credential from the CredentialCache and revokes it.
		 *
		 * @param credential credential to remove from the credential cache; must not be <code>null</code>
		 * @return a {@link ListenableFuture} which completes when the operation is complete 
		 */
		public static ListenableFuture<Void> removeAndRevokeCredentialAsync(Credential credential) {
			// Null is rejected before the cache is touched.
			Preconditions.checkNotNull(credential, "credential");
			return CredentialCacheImpl.getInstance().removeAndRevokeCredentialAsync(credential);
		}

		/**
		 * Removes all credentials from the CredentialCache and revokes them.
		 *
		 * @return A {@link ListenableFuture} with a {@link java.util.Map} of credentials to exceptions.
		 */
		public static ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {
			// Each entry in the resulting map pairs a credential with the exception raised while
			// removing or revoking it.
			return CredentialCacheImpl.getInstance().removeAndRevokeAllCredentialsAsync();
		}

		/**
		 * Adds a listener to notify when the credential cache has changed.
		 * 
		 * @param listener to be notified when the credential cache has changed
		 */
		public static void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
			CredentialCacheImpl.getInstance().addCredentialCacheChangedListener(listener);
		}

		/**
		 * Removes a cache listener that is currently being notified when the credential cache changes.
		 *
		 * @param listener the listener to remove
		 * @return {@code true} if the listener has been removed, {@code false} otherwise
		 */
		public static boolean removeCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
			return CredentialCacheImpl.getInstance().removeCredentialCacheChangedListener(listener);
		}

		/**
		 * Listens for credential cache changes.
		 */
		public interface CredentialCacheChangedListener {
			/**
			 * Called when the credential cache is changed.
			 *
			 * @param event the credential cache changed event 
			 */
			void credentialCacheChanged(CredentialCacheChangedEvent event);
		}

		/**
		 * Passed to the credential cache changed listener so the listener knows that the change happened.
		 */
		public static final class CredentialCacheChangedEvent extends EventObject {

			/**
			 * Creates a new CredentialCacheChangedEvent.
			 */
			public CredentialCacheChangedEvent() {
				// EventObject rejects a null source with IllegalArgumentException, so a
				// placeholder object is passed and then hidden by getSource.
				super(new Object());
			}

			/**
			 * Overridden so that the placeholder given to the super constructor is never exposed.
			 */
			@Override
			public Object getSource() {
				// This event carries no source, so return null.
				return null;
			}
		}
	}
}
