// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.Token;
import com.google.gson.annotations.SerializedName;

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

  @Override
  public OAuthTokenCredential copy() {
    return new OAuthTokenCredential(mPortalUrl, mClientId, mUsername, mRefreshToken, mToken);
  }
}
