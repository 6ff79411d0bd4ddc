package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.network.rest.util.UrlUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.net.URL;

import lombok.SneakyThrows;

/**
 * Represents the OAuth information required when connecting to the portal.
 */
public final class OAuthConfiguration {

	private final String mPortalUrl;
	private final String mClientId;
	private final String mRedirectUri;
	private final int mExpiration;

	/**
	 * Creates a new OAuthConfiguration using the specified portal URL, client ID, and redirect URI, with an
	 * expiration of 0.
	 * 
	 * @param portalUrl URL of the portal
	 * @param clientId client id that represents your application
	 * @param redirectUri URL that OAuth redirects to after authorization
	 */
	public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) {
		// The expiration defaults to 0.
		this(portalUrl, clientId, redirectUri, 0);
	}

	/**
	 * Creates a new OAuthConfiguration using the specified portal URL, client ID, redirect URI, and expiration.
	 * 
	 * @param portalUrl URL of the portal
	 * @param clientId ClientId that represents your application; must not be <code>null</code>
	 * @param redirectUri URL that OAuth redirects to after authorization
	 * @param expiration expiration of tokens authenticated through this OAuth configuration
	 */
	@SneakyThrows
	public OAuthConfiguration(String portalUrl, String clientId, String redirectUri, int expiration) {
		// clientId is checked before the URL is parsed, so a null clientId is reported even when
		// the portal URL is malformed.
		Preconditions.checkNotNull((Object) clientId, "clientId");

		this.mPortalUrl = portalUrl == null ? null
				: UrlUtils.normalize(new URL(StringUtils.trim(portalUrl)));
		this.mClientId = clientId;
		// redirectUri and expiration are stored without validation; null and any int are accepted.
		mRedirectUri = redirectUri;
		mExpiration = expiration;
	}

	/**
	 * Returns the portal URL.
	 * 
	 * @return the portal URL
	 */
	public String getPortalUrl() {
		return mPortalUrl;
	}

	/**
	 * Returns the client ID that represents the application using OAuth.
	 * 
	 * @return client id that represents the application using OAuth
	 */
	public String getClientId() {
		return mClientId;
	}

	/**
	 * Returns the URL of the page that OAuth redirects to after authorization.
	 * 
	 * @return OAuth redirect URL
	 */
	public String getRedirectUri() {
		return mRedirectUri;
	}

	/**
	 * Returns the expiration of tokens authenticated through this OAuth configuration.
	 * 
	 * @return token expiration
	 */
	public int getExpiration() {
		return mExpiration;
	}
}
