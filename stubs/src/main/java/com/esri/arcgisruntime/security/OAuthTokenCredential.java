// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.Token;
import com.esri.arcgisruntime.io.Rest;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class OAuthTokenCredential extends Credential implements TokenCredential {
  @SerializedName("portal_url")
  private final String mPortalUrl;
  @SerializedName("client_id")
  private final String mClientId;
  @SerializedName("refresh_token")
  private final String mRefreshToken;
  @SerializedName("token")
  private Token mToken;

  private OAuthTokenCredential() {
    this(null, null, null, null, null);
  }

  public OAuthTokenCredential(String portalUrl, String clientId, String username, String refreshToken, Token token) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mUsername = username;
    mRefreshToken = refreshToken;
    mToken = token;
  }

  @Override
  public void setToken(Token token) {
    mToken = token;
    notifyCredentialChanged();
  }

  @Override
  public Token getToken() {
    return mToken;
  }

  /** Trades the refresh token for a new token, unless the rejected token was already replaced. */
  public synchronized boolean renewToken(String rejected) throws Exception {
    if (mToken == null || !mToken.getAccessToken().equals(rejected)) return mToken != null;
    if (mRefreshToken == null) return false;
    JSONObject o = Rest.postJson(Rest.sharingUrl(mPortalUrl) + "/oauth2/token", Rest.params("client_id", mClientId,
        "grant_type", "refresh_token", "refresh_token", mRefreshToken, "f", "json"), null);
    setToken(new Token(o.getString("access_token"), System.currentTimeMillis() + o.optLong("expires_in", 1800) * 1000));
    return true;
  }

  @Override
  public OAuthTokenCredential copy() {
    return new OAuthTokenCredential(mPortalUrl, mClientId, mUsername, mRefreshToken, mToken);
  }
}
