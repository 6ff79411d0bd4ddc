// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import com.google.gson.annotations.SerializedName;

public final class UserCredential extends Credential {
  @SerializedName("password")
  private final String mPassword;

  private UserCredential() {
    this(null, null);
  }

  public UserCredential(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  public String getPassword() {
    return mPassword;
  }

  @Override
  public UserCredential copy() {
    return new UserCredential(mUsername, mPassword);
  }
}
