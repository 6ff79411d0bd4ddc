package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.DefaultListenerHandle;
import com.esri.arcgisruntime.internal.security.ListenerHandle;
import com.esri.arcgisruntime.internal.util.JsonUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Represents a credential. Credentials can be serialized to and deserialized from JSON, copied, and notify listeners
 * when they change.
 */
public abstract class Credential {

	protected String mUsername;
	/**
	 * Transient keeps listeners out of serialization. CopyOnWriteArrayList lets
	 * notifyCredentialChanged iterate while listeners add or remove themselves.
	 */
	private final transient List<ListenerHandle> mCredentialChangedListeners = new CopyOnWriteArrayList<>();

	/**
	 * Gets the user name associated with the credential.
	 *
	 * @return the user name
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * Serializes the credential as a JSON string.
	 *
	 * @return this credential as a string in JSON format
	 */
	public String toJson() {
		return JsonUtils.toJson(this);
	}

	/**
	 * Deserializes a Credential from a JSON string into a Credential object.
	 *
	 * @param json the JSON representation of a credential
	 * @return the credential, or null if the JSON matches no known credential type
	 */
	public static Credential fromJson(String json) {
		// Null and empty input are both rejected, although the message mentions only null.
		if (StringUtils.isEmpty(json)) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null",
					"credential json"));
		}
		// Type is chosen by key substrings, in this order. JSON holding both "certificate_path"
		// and "password" becomes a CertificateCredential, because the certificate test runs before
		// the password test.
		if (json.contains("refresh_token")) {
			return JsonUtils.fromJson(json, OAuthTokenCredential.class);
		} else if (json.contains("certificate_alias") || json.contains("certificate_path")) {
			return CertificateCredential.createFromJsonString(json);
		} else if (json.contains("password")) {
			return JsonUtils.fromJson(json, UserCredential.class);
		}
		// Returned when none of the marker keys appear.
		return null;
	}

	/**
	 * Adds a listener to notify when the credential has changed.
	 * 
	 * @param listener that will be notified when the credential has changed
	 */
	public void addCredentialChangedListener(CredentialChangedListener listener) {
		Preconditions.checkNotNull(listener, "listener");

		// Duplicates are allowed; a listener added twice is notified twice.
		mCredentialChangedListeners.add(new DefaultListenerHandle(listener));
	}

	/**
	 *  Removes a listener that is currently being notified when the credential changes. 
	 * 
	 * @param listener to remove from credential changed notifications
	 * @return <code>true</code> if the listener has been removed from notification of credential changes. 
	 *          <code>false</code> if the listener is not currently being notified of credential changes.
	 */
	public boolean removeCredentialChangedListener(CredentialChangedListener listener) {
		Preconditions.checkNotNull(listener, "listener");

		// Matches by identity, and only the first matching handle is removed per call.
		for (ListenerHandle listenerHandle : mCredentialChangedListeners) {
			if (listenerHandle.getListener() == listener) {
				return mCredentialChangedListeners.remove(listenerHandle);
			}
		}

		return false;
	}

	/**
	 *  Notifies all listeners that the credential has changed.
	 */
	protected final void notifyCredentialChanged() {
		// The event is built only when at least one listener exists.
		if (!mCredentialChangedListeners.isEmpty()) {
			CredentialChangedEvent event = new CredentialChangedEvent(this);
			for (ListenerHandle entry : mCredentialChangedListeners) {
				CredentialChangedListener listener = entry.getListener();
				// An exception from one listener propagates and skips the remaining listeners.
				listener.credentialChanged(event);
			}
		}
	}

	/**
	 * Copies the credential.
	 * @return copied credential
	 */
	public abstract Credential copy();

	/**
	 * Listens for credential changes.
	 */
	public interface CredentialChangedListener {
		/**
		 * Called when the credential has changed. The event source is the Credential.
		 *
		 * @param event the credential changed event
		 */
		void credentialChanged(CredentialChangedEvent event);
	}

	/**
	 * Passed to a change listener so that it knows which credential changed.
	 */
	public static final class CredentialChangedEvent extends EventObject {

		private final Credential mSource;

		/**
		 * Creates a {@code CredentialChangedEvent} with the provided source.
		 * 
		 * @param credential the credential that was changed
		 */
		public CredentialChangedEvent(Credential credential) {
			// Kept in a typed field as well, so getSource can return Credential without a cast.
			super(credential);
			mSource = credential;
		}

		@Override
		public Credential getSource() {
			return mSource;
		}
	}
}
