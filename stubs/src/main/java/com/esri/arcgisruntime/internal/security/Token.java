// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.google.gson.annotations.SerializedName;

public final class Token {
  @SerializedName("access_token")
  private final String mAccessToken;
  @SerializedName("expires")
  private final long mExpires;

  public Token(String accessToken, long expires) {
    mAccessToken = accessToken;
    mExpires = expires;
  }

  public String getAccessToken() {
    return mAccessToken;
  }
}
