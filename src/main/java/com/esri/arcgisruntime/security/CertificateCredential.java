package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CertificateCredentialImpl;
import com.esri.arcgisruntime.internal.security.Token;
import com.esri.arcgisruntime.internal.util.JsonUtils;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Represents a credential stored as a client certificate.
 */
public final class CertificateCredential extends Credential implements TokenCredential {

	private final CertificateCredentialImpl mCertificateCredentialImpl;

	/**
	 * Creates a new CertificateCredential object from a keystore file.
	 *
	 * @param path path to the keystore 
	 * @param password password to the keystore 
	 */
	public CertificateCredential(String path, String password) {

		mCertificateCredentialImpl = new CertificateCredentialImpl(path, password);
		// Every constructor, including the private one used by copy and JSON restore, registers
		// the forwarding listener.
		registerCredentialChangedListener();
	}

	/**
	 * Creates a new CertificateCredential object from a private key and its certificate chain.
	 *
	 * @param alias alias associated with the private key for this credential
	 * @param privateKey private key 
	 * @param certificateChain certificate chain 
	 */
	public CertificateCredential(String alias, PrivateKey privateKey, Certificate[] certificateChain) {
		mCertificateCredentialImpl = new CertificateCredentialImpl(alias, privateKey, certificateChain);
		registerCredentialChangedListener();
	}

	/**
	 * Used by copy and createFromJsonString to wrap an impl that already exists.
	 */
	private CertificateCredential(CertificateCredentialImpl impl) {
		mCertificateCredentialImpl = impl;
		registerCredentialChangedListener();
	}

	/**
	 * Returns the alias used to reference the private key for this credential.
	 *
	 * @return the alias used to reference the private key
	 */
	public String getAlias() {
		return mCertificateCredentialImpl.getAlias();
	}

	/**
	 * Returns the private key of this credential.
	 *
	 * @return the private key
	 */
	public PrivateKey getPrivateKey() {
		return mCertificateCredentialImpl.getPrivateKey();
	}

	/**
	 * Returns the certificate chain of this credential.
	 *
	 * @return the certificate chain
	 */
	public Certificate[] getCertificateChain() {
		return mCertificateCredentialImpl.getCertificateChain();
	}

	/**
	 * Returns the path to the client certificate store.
	 *
	 * @return the path to certificate store
	 */
	public String getPath() {
		return mCertificateCredentialImpl.getPath();
	}

	/**
	 * Returns the password to the client certificate store.
	 *
	 * @return the password to the client certificate store
	 */
	public String getPassword() {
		return mCertificateCredentialImpl.getPassword();
	}

	@Override
	public void setToken(Token token) {
		mCertificateCredentialImpl.setToken(token);
	}

	@Override
	public Token getToken() {
		return mCertificateCredentialImpl.getToken();
	}

	@Override
	public CertificateCredential copy() {
		// The copy gets its own listener list, so listeners added to this credential are not
		// carried over.
		return new CertificateCredential(mCertificateCredentialImpl.copy());
	}

	/**
	 * Gets the underlying implementation instance.
	 *
	 * @return the underlying implementation
	 */
	public CertificateCredentialImpl getInternal() {
		return mCertificateCredentialImpl;
	}

	@Override
	public String toJson() {
		// Serializes the impl, not this wrapper as Credential.toJson does; createFromJsonString
		// reads the same form back.
		return JsonUtils.toJson(mCertificateCredentialImpl);
	}

	/**
	 * Creates a CertificateCredential from its json representation.
	 *
	 * @param json {@link CertificateCredential} in json Format.
	 * @return A {@link CertificateCredential} representing the json string.
	 */
	static CertificateCredential createFromJsonString(String json) {
		CertificateCredentialImpl result = JsonUtils.fromJson(json, CertificateCredentialImpl.class);
		return new CertificateCredential(result);
	}

	// Forwards changes of the implementation to this credential's listeners
	private void registerCredentialChangedListener() {
		// The method reference captures this, so the impl holds a reference to this wrapper
		// through its listener list.
		CredentialChangedListener listener = this::onImplCredentialChanged;
		this.mCertificateCredentialImpl.addCredentialChangedListener(listener);
	}

	private void onImplCredentialChanged(CredentialChangedEvent event) {
		// The impl's event is dropped and a new one is raised whose source is this wrapper.
		notifyCredentialChanged();
	}
}
